/*
 * Hosts an image picker that first checks media permissions suited to the running API level, then
 * shows a gallery fragment and subscribes one shared observer to its pickImage stream. That
 * observer passes each result and error to the ResultBridge singleton, and its completion calls
 * closure. When the activity is recreated, it subscribes the observer again to whatever PickerView
 * is already in fl_container instead of adding a new fragment. closure is also called when
 * permission is denied and on back press. capture swaps in a camera fragment that feeds the same
 * observer.
 */
package cn.solbedor.rximagepicker_support_yzw.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import cn.solbedor.rximagepicker_support_yzw.R
import com.blankj.utilcode.util.PermissionUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import unnamed.CameraFragment
import unnamed.CaptureListener
import unnamed.GalleryFragment
import unnamed.ImageResult
import unnamed.PickerConfig
import unnamed.PickerView
import unnamed.ResultBridge

class YzwImagePickerActivity : AppCompatActivity(), CaptureListener {

    /**
     * Relays picker output to ResultBridge, so the caller of the picker receives results through
     * the bridge and not from this activity.
     */
    inner class PickerObserver : Observer<ImageResult> {

        override fun onSubscribe(d: Disposable) {
            // Do nothing.
        }

        override fun onError(e: Throwable) {
            ResultBridge.getInstance().emitError(e)
        }

        override fun onComplete() = closure()

        override fun onNext(result: ImageResult) {
            ResultBridge.getInstance().emitResult(result)
        }
    }

    /**
     * One instance is shared by the gallery, camera and restored fragments, so each of them ends
     * through the same closure.
     */
    private val pickerObserver = PickerObserver()

    companion object {
        private const val DEFAULT_PERM_REQUESTCODE = 99
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the configured theme is in place before the layout is
        // inflated.
        setTheme(PickerConfig.instance.themeId)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picler_yzw)
        if (savedInstanceState == null) {
            requestPermissionAndDisplayGallery()
        } else {
            (supportFragmentManager.findFragmentById(R.id.fl_container) as? PickerView)
                ?.pickImage()?.subscribe(pickerObserver)
        }
    }

    private fun requestPermissionAndDisplayGallery() {
        val perms = mutableListOf<String>()

        // On API 34 and above the partial-access permission comes first in the list, which matters
        // to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 34) {
            perms.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
            perms.add(Manifest.permission.READ_MEDIA_IMAGES)
            perms.add(Manifest.permission.READ_MEDIA_VIDEO)
        } else if (Build.VERSION.SDK_INT >= 33) {
            perms.add(Manifest.permission.READ_MEDIA_IMAGES)
            perms.add(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            perms.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // The gallery opens at once only if every listed permission is already granted; otherwise
        // it waits for the request callback.
        if (PermissionUtils.isGranted(*perms.toTypedArray())) {
            displayPickerView()
        } else {
            ActivityCompat.requestPermissions(this, perms.toTypedArray(), DEFAULT_PERM_REQUESTCODE)
        }
    }

    private fun displayPickerView() =
        GalleryFragment().run {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_container, this)
                .commit()
            pickImage().subscribe(pickerObserver)
        }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted request delivers no results and is treated as denied.
        when (grantResults.getOrNull(0)) {
            // Only the first result decides. On API 34 that result is
            // READ_MEDIA_VISUAL_USER_SELECTED, so a partial-access grant alone opens the gallery.
            PackageManager.PERMISSION_GRANTED -> displayPickerView()
            else -> closure()
        }
    }

    override fun capture() {
        CameraFragment().run {
            display(this@YzwImagePickerActivity, R.id.fl_container, null)
            pickImage().subscribe(pickerObserver)
        }
    }

    fun closure() {
        // The bridge emission is ended and reset before the activity finishes, so no later result
        // reaches a finished subscriber.
        ResultBridge.getInstance().endResultEmitAndReset()
        finish()
    }

    override fun onBackPressed() {
        closure()
    }
}
