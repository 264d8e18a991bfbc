package unnamed;

import android.graphics.Bitmap;

/**
 * Declares a single abstract method, so callers can supply it as a lambda.
 */
public interface NakedBitmapCreator {
    /**
     * 创建一个不带有附加效果的位图
     *
     * @param width  设置创建的位图宽度
     * @param height 设置创建的位图高度
     * @param config 设置创建的位图配置
     * @return 返回创建的位图
     */
    Bitmap createNakedBitmap(int width, int height, final Bitmap.Config config);
}
