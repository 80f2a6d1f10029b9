package unnamed;

import android.graphics.SurfaceTexture;

/**
 * Supplies texture entries. Each entry pairs a numeric id with a SurfaceTexture.
 */
public interface TextureProvider
{
	TextureEntry getTextureEntry();

	public interface TextureEntry
	{
		/**
		 * The identifier of this entry.
		 */
		long getTextureId();

		/**
		 * Returns the underlying @code<SurfaceTexture> for this entry.
		 */
		SurfaceTexture getSurfaceTexture();

		/**
		 * Releases this entry.
		 */
		void release();
	}
}
