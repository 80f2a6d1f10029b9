/*
 * Holds scale, offset, pivot and rotation values; all scale factors start at 1, so scaling is
 * identity until they are set.
 */
package unnamed;

public class ViewportTransform {
    public float scale;
    public float offsetX;
    public float offsetY;
    float scaleX;
    float scaleY;
    public float pivotX;
    public float pivotY;
    public float rotation;
    public float deviceScale;

    public ViewportTransform() {
        this.scale = 1.0F;
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.deviceScale = 1.0F;
    }

    public final float getScaledX() {
        return this.scale(this.offsetX);
    }

    public final float getScaledY() {
        return this.scale(this.offsetY);
    }

    /**
     * Multiplies by both factors; for example, offsetX 10 with scale 2 and deviceScale 1.5 gives
     * 30.
     */
    public final float scale(float value) {
        return value * this.scale * this.deviceScale;
    }
}
