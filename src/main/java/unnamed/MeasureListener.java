package unnamed;

/**
 * 绘制表面测量时得到测量规格
 */
public interface MeasureListener {

    void onMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
