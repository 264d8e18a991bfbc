/*
 * Holds the face-sign screen's single image view, found by id once when inflate builds the
 * binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import cn.solbedor.laborxmajor.R

/** View binding of res/layout/activity_face_sign.xml (FaceSignActivity). */
class ActivityFaceSignBinding private constructor(val root: View) {
    /**
     * Construction throws if the layout lacks this id.
     */
    val faceImage: ImageView = root.findViewById(R.id.face_image)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityFaceSignBinding =
            ActivityFaceSignBinding(inflater.inflate(R.layout.activity_face_sign, null, false))
    }
}
