package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

/** Turns a Camera1 capture upright for a portrait screen: back camera 90°, front camera 270°. */
public class BitmapOrientation {
    public static Bitmap setTakePicktrueOrientation(int cameraId, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
