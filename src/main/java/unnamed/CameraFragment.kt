/*
 * Launches the system camera once, when the fragment is first created. The captured thumbnail is
 * sent as an ImageResult through a PublishSubject, which pickImage exposes. The bitmap becomes a
 * content Uri through ImageUriHelper and is then parsed by ResultParser. The stream completes
 * after the capture result whether or not an image came back, and it errors only when no app
 * handles the intent.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Takes one photo with the device's camera app and hands it back (nothing when cancelled). */
class CameraFragment : Fragment(), PickerView {
    /**
     * A PublishSubject replays nothing, so a caller must subscribe before the capture returns or
     * it misses the result.
     */
    private val subject = PublishSubject.create<ImageResult>()

    override fun pickImage(): Observable<ImageResult> = subject

    fun display(activity: FragmentActivity, containerId: Int, config: Any?) {
        activity.supportFragmentManager.beginTransaction().replace(containerId, this).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when the fragment is restored, so a recreated fragment does not start a second
        // capture.
        if (savedInstanceState != null) return
        try {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE)
        } catch (e: ActivityNotFoundException) {
            subject.onError(e)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CAPTURE) return
        // No output Uri is given to the intent, so only the small bitmap in the "data" extra is
        // read.
        val bitmap = data?.extras?.getParcelable<Bitmap>("data")
        if (resultCode == Activity.RESULT_OK && bitmap != null) {
            ImageUriHelper.getImageUri(requireActivity(), bitmap)?.let {
                subject.onNext(ResultParser.parseResultNoExtraData(it))
            }
        }
        subject.onComplete()
    }

    private companion object {
        const val REQUEST_CAPTURE = 1
    }
}
