package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/** Saves a bitmap into the MediaStore image gallery and returns its content Uri (null if none). */
public class CropImageHelper {
    public static Uri getImageUri(Activity activity, Bitmap bitmap) {
        if (activity == null || bitmap == null) {
            return null;
        }
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
        return path == null ? null : Uri.parse(path);
    }
}
