/*
 * Serves image requests that web pages send through the JavaScript bridge: picking from camera or
 * album, taking attendance photos, previewing, reading image info, saving base64 data or photos,
 * and cropping. Each entry point parses its string argument with JsParams and replies through the
 * passed JsCallback with a JsResponse whose status is success or fail. Picked images are copied
 * into the private yzwPic directory, turned upright when rotated, optionally compressed with
 * Luban, and reported as yzwfile paths built from the stored file name. Later calls turn such a
 * path back into a file by passing the URI's last path segment to yzwPicFile. The yzwTemp
 * directory holds intermediate Luban output and is emptied after each compression run.
 */
package cn.solbedor.laborxmajor.module

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.base.permission.PermissionManager
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.ActionSheet
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.common.WebAndToolbarFragment
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge.JsCallback
import cn.solbedor.laborxmajor.utils.ImageLoader
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.dalnebex.rximagepicker_extension.MimeType
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import okhttp3.ResponseBody
import org.json.JSONException
import top.zibin.luban.Luban
import unnamed.BottomDialogProvider as ActionSheetDialog
import unnamed.AppCoroutineScope
import unnamed.AppFilePaths
import unnamed.CropImageHelper
import unnamed.FileDownloadCallback
import unnamed.FileUtils
import com.blankj.utilcode.util.FragmentUtils
import unnamed.ImageFileUtil
import unnamed.ImagePreview
import unnamed.JsParams
import com.orhanobut.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.ImageResult as PickResult
import unnamed.ResultParser as PickResultParser
import unnamed.PickerOptions
import unnamed.PickerService
import unnamed.Security5Util.yzwPicFile
import unnamed.ServiceCreator
import io.reactivex.schedulers.Schedulers
import com.blankj.utilcode.util.UriUtils

/**
 * 图片接口
 */
open class Model_image {

    /**
     * Entry point for picking images. It reads count, sizeType, device-position and sourceType,
     * then opens the camera or album directly when exactly one source is named, or otherwise lets
     * the user choose in a bottom sheet. The chosen path reports asynchronously, so this method
     * returns before any result is sent.
     */
    fun chooseImage(params: String?, callback: JsCallback) {
        val jsParams = JsParams(params)
        try {
            // A missing or zero count reads as 0 and becomes the default of nine. Any other value,
            // including a negative one, is passed to the album as its selection limit.
            var count: Int = when {
                jsParams.key("count").intValue() == 0 -> {
                    9
                }
                else -> {
                    jsParams.key("count").intValue()
                }
            }

            val globalSizeType: String
            val showOriginalMode: Boolean
            // Only a sizeType array with exactly one entry fixes the size mode and hides the
            // album's original-image toggle. A missing array, or one listing both modes, falls
            // back to compressed and shows the toggle, so the user's choice in the album decides
            // later.
            if (!jsParams.key("sizeType").isNull && jsParams.key("sizeType").count() == 1) {
                val sizeType = jsParams.key("sizeType").jsonArray.getString(0)
                globalSizeType = sizeType
                showOriginalMode = false
            } else {
                globalSizeType = "compressed"
                showOriginalMode = true
            }

            // The back camera is the default here; only the literal value front selects the front
            // camera.
            val isFront =
                (jsParams.key("device-position").stringValue("back") == "front")

            // A single sourceType entry skips the dialog. No entry, or several entries, shows the
            // camera/album sheet instead.
            if (!jsParams.key("sourceType").isNull && jsParams.key("sourceType").count() == 1) {
               //从单一源中选择
                val sourceType = jsParams.key("sourceType").jsonArray.getString(0)
                when (sourceType) {
                    "camera" -> {
                        openCamera(isFront, globalSizeType, callback)
                    }
                    "album" -> {
                        openAlbum(count, showOriginalMode, globalSizeType, callback)
                    }
                    else -> {
                        // Any single source other than camera or album is rejected without opening
                        // anything.
                        callback.callback(JsResponse("fail", "{'msg':'请求参数不正确'}"))
                    }
                }
            } else {
                //没定义源 展示选择框
                showChooseImageDialog(count, isFront, showOriginalMode, globalSizeType, callback)
            }

        } catch (e: JSONException) {
            // A JSONException from the array reads above becomes a fail response instead of
            // escaping to the bridge caller.
            callback.callback(JsResponse("fail", "{'msg':'请求Json不正确'}"))
        }
    }

    /**
     * Requests camera permission, opens the picker's camera and turns the captured result into
     * files in yzwPic. The photo is compressed unless sizeType is exactly original. A denied
     * permission, an empty capture and a picker error each end in their own fail response.
     */
    @SuppressLint("CheckResult")
    private fun openCamera(
        isFront: Boolean,
        globalSizeType: String,
        callback: JsCallback
    ) {
        PermissionManager.request(
            arrayOf("CAMERA"),
            callback = object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // toList gathers every emitted result into one list, so compression and the
                    // reply handle the batch together. subscribeOn(io) moves the subscription, and
                    // with it the copying and compression in map, onto the io scheduler unless the
                    // picker's observable switches threads itself.
                    ServiceCreator.create(PickerService::class.java)
                        .openCamera(
                            ActivityUtils.getTopActivity(),
                            PickerOptions(MimeType.ofImage(), true)
                                .isFront(isFront)
                                .build()
                        )
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .map {
                            if (it.isNotEmpty()) {
                                // Compression is skipped only for the exact string original;
                                // compressed or any other value is compressed.
                                compressionImage(it, "original" != globalSizeType)
                            } else {
                                null
                            }
                        }
                        .subscribe({
                            // No observeOn is applied here, unlike openAlbum, so these handlers
                            // run on the thread that delivers the mapped result.
                            if (it != null) {
                                callback.callback(
                                    JsResponse(
                                        "success",
                                        getReturnFileInfo(it)
                                    )
                                )
                            } else {
                                callback.callback(
                                    JsResponse(
                                        "fail",
                                        "{'msg':'未拍摄图片内部异常'}"
                                    )
                                )
                            }
                        }, {
                            // Any error from the picker or from the compression in map is logged
                            // and reported as no photo taken.
                            Logger.t(TAG).e("accept: ${it.message}")
                            callback.callback(JsResponse("fail", "{'msg':'未拍摄照片'}"))
                        })
                }

                override fun onDenied() {
                    callback.callback(JsResponse("fail", "{'msg':'未获取权限'}"))
                }
            })
    }


    /**
     * Requests the media permissions that fit the running Android version, then opens the gallery
     * limited to images. The gallery allows camera capture, uses a four-column grid with numbered
     * selection and accepts at most count items. Picked results are copied, rotated and possibly
     * compressed before the reply, which is delivered on the main thread.
     */
    @SuppressLint("CheckResult")
    private fun openAlbum(
        count: Int, showOriginalMode: Boolean,
        globalSizeType: String, callback: JsCallback
    ) {
        val permission = arrayListOf<String>()
        // API 34 adds partial photo access through READ_MEDIA_VISUAL_USER_SELECTED, API 33 uses
        // the per-media permissions, and older versions use the external-storage read/write pair.
        // Video permissions are requested on newer versions even though the gallery shows only
        // images.
        when {
            Build.VERSION.SDK_INT >= 34 -> {
                permission.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                permission.add(Manifest.permission.READ_MEDIA_IMAGES)
                permission.add(Manifest.permission.READ_MEDIA_VIDEO)
            }
            Build.VERSION.SDK_INT >= 33 -> {
                permission.add(Manifest.permission.READ_MEDIA_IMAGES)
                permission.add(Manifest.permission.READ_MEDIA_VIDEO)
            }
            else -> {
                permission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        PermissionManager.request(
            permission.toTypedArray(),
            callback = object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    ServiceCreator.create(PickerService::class.java)
                        .openGalleryAsNormal(
                            ActivityUtils.getTopActivity(),
                            PickerOptions(MimeType.ofImage(), true)
                                .capture(true)
                                .showSingleMediaType(true)
                                .showOriginalMode(showOriginalMode)
                                .maxSelectable(count).countable(true)
                                .spanCount(4).theme(R.style.Matisse_Dracula)
                                .build()
                        )
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .map {
                            Logger.t(TAG).d("openAlbum: result" + it.size)
                            if (it.isNotEmpty()) {
                                // When the toggle is shown, the original flag of the first result
                                // decides for the whole batch, and ticked means no compression.
                                // For example, three photos picked with original ticked leave
                                // needCompress false for all three. Without the toggle, the fixed
                                // sizeType decides as it does in openCamera.
                                val needCompress = if (showOriginalMode) {
                                    !it[0].getBooleanExtra("EXTRA_ORIGINAL_IMAGE", false)
                                } else {
                                    "original" != globalSizeType
                                }
                                compressionImage(it, needCompress)
                            } else {
                                null
                            }
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // observeOn(mainThread) above makes both the success and the
                                // failure replies arrive on the UI thread.
                                if (it != null) {
                                    callback.callback(
                                        JsResponse(
                                            "success",
                                            getReturnFileInfo(it)
                                        )
                                    )
                                } else {
                                    callback.callback(
                                        JsResponse(
                                            "fail",
                                            "{'msg':'未选择图片内部异常'}"
                                        )
                                    )
                                }
                            },
                            {
                                // Errors from the picker and from compression in map both end
                                // here.
                                callback.callback(JsResponse("fail", "{'msg':'未选择图片'}"))
                            })
                }

                override fun onDenied() {
                    callback.callback(JsResponse("fail", "{'msg':'未获取权限'}"))
                }
            })
    }

    /**
     * Shows a two-item bottom sheet whose positions follow the order the items are added: position
     * 0 is the camera and every other position is the album. Cancelling does nothing, so in that
     * case the callback is never invoked.
     */
    private fun showChooseImageDialog(
        count: Int, isFront: Boolean, showOriginalMode: Boolean,
        globalSizeType: String, callback: JsCallback
    ) {
        val data: MutableList<ActionSheet> = ArrayList()
        data.add(ActionSheet(R.mipmap.icon_camera, "拍照"))
        data.add(ActionSheet(R.mipmap.icon_ablum, "相册"))
        ActionSheetDialog.showBottomDialog(
            ActivityUtils.getTopActivity(),
            data,
            null,
            false,
            object : ActionSheetDialog.Listener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    if (position == 0) {
                        openCamera(isFront, globalSizeType, callback)
                    } else {
                        openAlbum(count, showOriginalMode, globalSizeType, callback)
                    }
                }

                override fun onCancelClick() {}
            }).show()
    }

    /**
     * 拍摄照片接口
     */
    open fun attendanceCamera(params: String?, callback: JsCallback) {
        // Opens the picker's attendance camera without requesting any permission first, and
        // replies with the files produced by compressAttendanceImage. Unlike chooseImage, the
        // front camera is the default here, and any device-position other than front selects the
        // back camera.
        val jsParams = JsParams(params)

        val isFront = jsParams.key("device-position")
            .stringValue("front") == "front"


        ServiceCreator.create(PickerService::class.java)
            .openOnlineAttendanceCamera(
                ActivityUtils.getTopActivity(),
                PickerOptions(MimeType.ofImage(), true)
                    .isFront(isFront)
                    .build()
            )
            .toList()
            .subscribeOn(Schedulers.io())
            .map {
                // Attendance photos always go through size-limited compression; this entry point
                // has no sizeType option.
                if (it.isNotEmpty()) {
                    compressAttendanceImage(it)
                } else {
                    null
                }
            }
            .subscribe({
                if (it != null) {
                    callback.callback(
                        JsResponse(
                            "success",
                            getReturnFileInfo(it)
                        )
                    )
                } else {
                    callback.callback(
                        JsResponse(
                            "fail",
                            "{'msg':'未拍摄图片内部异常'}"
                        )
                    )
                }
            }, {
                Logger.t(TAG).e("accept: ${it.message}")
                callback.callback(JsResponse("fail", "{'msg':'未拍摄照片'}"))
            })
    }

    /**
     * 预览图片
     * */
    fun previewImage(params: String?, callback: JsCallback) {
        // The urls value is read as a string and parsed by Gson as a JSON list of strings. An
        // empty or missing value fails the request before any preview opens.
        val jsParams = JsParams(params)

        if (!TextUtils.isEmpty(jsParams.key("urls").stringValue())) {

            val data: List<String> =
                GsonUtils.fromJson<Any>(
                    jsParams.key("urls").stringValue(),
                    GsonUtils.getListType(String::class.java)
                ) as List<String>

            //指定当前展示图片
            val current = jsParams.key("current").stringValue()
            // When current is missing or not in the list, the preview starts at the first image.
            // When the list has duplicates, indexOf picks the first match.
            val currentIndex: Int = if (data.contains(current)) {
                data.indexOf(current)
            } else 0

            ImagePreview.Builder(ActivityUtils.getTopActivity(),
                data
            ){view: ImageView?, image: String ->
                var s = image
                // yzwfile URIs name files in yzwPic by their last path segment. When the name does
                // not resolve, Glide is given an empty path for that page.
                if (image.startsWith("yzwfile://")) {
                    val uri = Uri.parse(image)
                    s = yzwPicFile(uri.lastPathSegment)?.path ?: ""
                }

                Glide
                    .with(ActivityUtils.getTopActivity())
                    .load(s)
                    .into(view!!)
            }
                .withStartPosition(currentIndex)
                .withHiddenStatusBar(true)
                .show()
            // Success is reported as soon as the preview is shown, not when it is closed.
            callback.callback(JsResponse("success", "{'msg':'预览成功'}"))
        } else {
            callback.callback(JsResponse("fail", "{'msg':'参数不正确'}"))
        }
    }

    /**
     * 获取图片信息
     * */
    fun getImageInfo(params: String?, callback: JsCallback) {
        // A yzwfile source is looked up directly. Any other src goes to ImageLoader, which
        // downloads it into yzwPic under a fresh random name before it is measured, so repeated
        // calls for the same src store separate copies.
        val jsParams = JsParams(params)

        if (!TextUtils.isEmpty(jsParams.key("src").stringValue())) {
            val src = jsParams.key("src").stringValue()
            if (src.startsWith("yzwfile://")) {
                val uri = Uri.parse(src)
                val imageFile = yzwPicFile(uri.lastPathSegment)
                if (imageFile == null) {
                    callback.callback(JsResponse("fail", "{'msg':'图片不存在'}"))
                    return
                }
                callBackImageInfo(imageFile, callback)
            } else {
                val destFileDir =
                    "${AppFilePaths.getInternalAppFilesPath()}${File.separator}yzwPic"
                // The name is the MD5 hex of a random UUID joined with the current time, so it has
                // no extension and differs on every call.
                val destFileName =
                    EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString() + System.currentTimeMillis())
                ImageLoader.getInstance().load(
                    src,
                    object : FileDownloadCallback<ResponseBody?>(
                        destFileDir,
                        destFileName
                    ) {
                        override fun progress(progress: Long, total: Long) {}
                        override fun onSuccess(t: ResponseBody?) {
                            // The file is rebuilt from the same directory and name that were
                            // handed to the download callback.
                            val file = File(destFileDir, destFileName)
                            callBackImageInfo(file, callback)
                        }

                        override fun onError(e: Throwable) {
                            callback.callback(
                                JsResponse(
                                    "fail",
                                    "{'msg':'网络图片下载失败'}"
                                )
                            )
                        }
                    })
            }
        } else {
            callback.callback(JsResponse("fail", "{'msg':'参数不正确'}"))
        }
    }

    /**
     * 保存图片到内部存储
     * */
    fun saveImage(params: String?, callback: JsCallback) {
        // Decodes the base64 field and writes the bytes unchanged into yzwPic. The saved file
        // keeps whatever format the data had but gets no extension. The reply's path is the
        // yzwfile form of the new name, which the other methods resolve through yzwPicFile.
        val jsParams = JsParams(params)

        val base64 = jsParams.key("base64").stringValue()

        val yzwPath = "yzwPic"
        val filename =
            EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString() + System.currentTimeMillis())
        val filePath =
            "${AppFilePaths.getInternalAppFilesPath()}${File.separator}${yzwPath}${File.separator}${filename}"

        try {

            // The directory must exist before FileOutputStream can create the file. A missing or
            // invalid base64 value makes the decoder throw, and the catch below turns that into a
            // fail response.
            FileUtils.createOrExistsDir("${AppFilePaths.getInternalAppFilesPath()}${File.separator}${yzwPath}")

            decoderBase64File(base64, filePath)

            callback.callback(JsResponse("success", "{'path':'yzwfile://files.example/cdn/$filename'}"))
        } catch (e: Exception) {
            e.printStackTrace()

            callback.callback(
                JsResponse(
                    "fail",
                    "{'msg':'保存失败'}"
                )
            )
        }

    }

    //保存到相册
    fun saveImageToPhotosAlbum(params: String, callback: JsCallback) {
        // Only yzwfile-style paths are accepted: the URI needs a host, and its last path segment
        // must name an existing file found by yzwPicFile. The decoded bitmap is passed to
        // CropImageHelper.getImageUri, whose returned Uri is not used, and success is reported
        // right after that call.
        val jsParams = JsParams(params)

        val filePath = jsParams.key("filePath").stringValue()
        if (filePath.isNullOrEmpty()) {
            callback.callback(JsResponse("fail", "{'msg':'filePath为空'}"))
            return
        }
        val uri = Uri.parse(filePath)
        // A plain file path without a scheme and host is rejected here with the same empty-path
        // message.
        if (uri.host.isNullOrEmpty()) {
            callback.callback(JsResponse("fail", "{'msg':'filePath为空'}"))
            return
        }

        val file = yzwPicFile(uri.lastPathSegment)
        if (file == null || !file.exists()) {
            callback.callback(JsResponse("fail", "{'msg':'图片不存在'}"))
            return
        }
        val bitmap = BitmapFactory.decodeFile(file.path)
        CropImageHelper.getImageUri(ActivityUtils.getTopActivity(), bitmap)
        callback.callback(JsResponse("success"))
    }

    /**
     * Crops a yzwfile image at the requested width-to-height ratio through the
     * WebAndToolbarFragment on top of the current activity. The crop is then compressed into
     * yzwPic and its yzwfile path is returned. Missing ratios default to 0. When the top shown
     * fragment is not a WebAndToolbarFragment, nothing happens and the callback is never invoked.
     */
    fun clip(params: String, callback: JsCallback) {
        val jsParams = JsParams(params)

        val src = jsParams.key("src").stringValue()
        val widthRatio = jsParams.key("widthRatio")
            .intValue(0)
        val heightRatio = jsParams.key("heightRatio")
            .intValue(0)
        val bitmap = BitmapFactory.decodeFile(
            yzwPicFile(Uri.parse(src).lastPathSegment)?.path
        )
        // The cast throws ClassCastException when the top activity is not an AppCompatActivity.
        val activity =
            ActivityUtils.getTopActivity() as AppCompatActivity
        FragmentUtils.getTopShow(activity.supportFragmentManager).let { top ->
            if (top is WebAndToolbarFragment) {
                top.startCrop(
                    CropImageHelper.getImageUri(activity, bitmap),
                    widthRatio.toFloat(),
                    heightRatio.toFloat(),
                    object : WebAndToolbarFragment.ClipCallback {
                        override fun onClipResult(
                            resultCode: Int,
                            resultUri: Uri?
                        ) {
                            // A cancelled crop or a missing result URI is reported as a crop
                            // failure.
                            if (resultCode == Activity.RESULT_OK && resultUri != null) {
                                AppCoroutineScope.launchWithExceptionCatch {
                                    // The crop result is wrapped as a single picked result and
                                    // always compressed through withIO. Only the first returned
                                    // file is reported.
                                    val fileList = withIO {
                                        compressionImage(
                                            arrayListOf(PickResultParser.parseResultNoExtraData(resultUri)),
                                            true
                                        )
                                    }
                                    withUI {
                                        if (fileList != null) {
                                            val filename = FileUtils.getFileName(fileList[0])
                                            callback.callback(
                                                JsResponse(
                                                    "success",
                                                    "{'path':'yzwfile://files.example/cdn/${filename}'}"
                                                )
                                            )
                                        } else {
                                            callback.callback(
                                                JsResponse(
                                                    "fail",
                                                    "{'msg':'裁切失败'}"
                                                )
                                            )
                                        }
                                    }
                                }
                            } else {
                                callback.callback(
                                    JsResponse(
                                        "fail",
                                        "{'msg':'裁切失败'}"
                                    )
                                )
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * 获取File
     * */
    private fun getYzwCopyFile(pickedResults: List<PickResult>): List<File> {
        // Each result gets its own random target name in yzwPic. A result whose direct copy fails
        // is left out, so the returned list can be shorter than the input but keeps its order.
        val yzwCopyFiles = ArrayList<File>(pickedResults.size)
        for (result in pickedResults) {
            val yzwFile = File("${AppFilePaths.getInternalAppFilesPath()}${File.separator}yzwPic${File.separator}${
                EncryptUtils.encryptMD5ToString(
                    UUID.randomUUID().toString() + System.currentTimeMillis()
                )
            }")
            getCopyRotateFile(
                yzwCopyFiles,
                UriUtils.uri2File(result.uri),
                yzwFile
            )
        }
        return yzwCopyFiles
    }

    /**
     * 把文件复制到yzwPic，有旋转角度时先旋转再保存
     * */
    private fun getCopyRotateFile(yzwCopyFile: MutableList<File>, originFile: File, yzwFile: File) {
        // The EXIF rotation decides the path. Zero or any negative value copies the file byte for
        // byte. Any positive value decodes, rotates and re-encodes the image as JPEG, so the
        // stored pixels are upright.
        val imageRotate = ImageUtils.getRotateDegree(originFile.path)
        Logger.t(TAG).d("getCoryRotateFile: 软转${imageRotate}")

        if (imageRotate <= 0) { //直接复制
            if (FileUtils.copy(originFile, yzwFile)) {
                yzwCopyFile.add(yzwFile)
            }
        } else if (imageRotate > 0) {
            val rotateB = ImageUtils.getBitmap(originFile.path)
            // Rotates about the origin and recycles the decoded source bitmap. The file is added
            // to the list even when saveBitmapFile only printed an IOException.
            val bitmap = ImageUtils.rotate(rotateB, imageRotate, 0f, 0f, true)
            saveBitmapFile(bitmap, yzwFile)
            yzwCopyFile.add(yzwFile)
        }

    }

    /**
     * 压缩文件
     * */
    fun compressionImage(
        pickedResults: List<PickResult>,
        needCompress: Boolean
    ): List<File>? {
        // Files are copied into yzwPic first, so compression works on the copies and never on the
        // picker's originals.
        var files: List<File>? = getYzwCopyFile(pickedResults)
        if (needCompress && !files.isNullOrEmpty()) {
            try {
                FileUtils.createOrExistsDir("${AppFilePaths.getInternalAppFilesPath()}${File.separator}yzwPic")
                // Luban leaves files under its 100 KB threshold as they are. It writes the others
                // into yzwPic, and the rename listener hands back each source copy's own name, so
                // the result keeps that name.
                files = Luban.with(ActivityUtils.getTopActivity())
                    .load(files)
                    .setFocusAlpha(true)
                    .ignoreBy(100)
                    .setTargetDir("${AppFilePaths.getInternalAppFilesPath()}${File.separator}yzwPic")
                    .setRenameListener { filePath ->
                        FileUtils.getFileName(filePath)
                    }
                    .get()
                // yzwTemp holds intermediate output from internalCompress. Clearing it here also
                // removes anything an earlier attendance compression left there.
                FileUtils.deleteAllInDir("${AppFilePaths.getInternalAppFilesPath()}${File.separator}yzwTemp")
            } catch (e: IOException) {
                e.printStackTrace()
                // An IOException from Luban turns the whole batch into null, which every caller
                // reports as a failure.
                files = null
            }
        }
        return files
    }

    /**
     * luban 压缩 设置阈值为100kb
     * */
    private fun internalCompress(file: File): File {
        // Compresses one file into yzwTemp under a random name and returns the first output. The
        // caller must copy that result out before yzwTemp is emptied.
        val list = Luban.with(ActivityUtils.getTopActivity())
            .load(file)
            .setFocusAlpha(true)
            .ignoreBy(100)
            .setTargetDir("${AppFilePaths.getInternalAppFilesPath()}${File.separator}yzwTemp")
            .setRenameListener { filePath ->
                EncryptUtils.encryptMD5ToString(
                    UUID.randomUUID().toString() + System.currentTimeMillis()
                )
            }
            .get()
        return list[0]
    }

    /**
     * 压缩考勤照片：先按尺寸缩放，文件超过100kb时再用鲁班压缩
     * */
    fun compressAttendanceImage(
        pickedResults: List<PickResult>
    ): List<File>? {
        Logger.t(TAG).d("compressAttendanceImage: ")
        if (pickedResults.isEmpty()) {
            return null
        }

        // Each picked URI is resolved to a real file. The scaling below writes its JPEG back over
        // the file that uri2File returned.
        val srcFiles = ArrayList<File>(pickedResults.size)
        for (result in pickedResults) {
            val realFile = UriUtils.uri2File(result.uri)

            srcFiles.add(realFile)
        }

        if (srcFiles.isEmpty()) return null

        val yzwPicPath = "${AppFilePaths.getInternalAppFilesPath()}${File.separator}yzwPic"
        FileUtils.createOrExistsDir(yzwPicPath)

        val finalFiles = ArrayList<File>()

        srcFiles.forEach { srcFile ->
            var srcFileCompressed = srcFile
            Logger.t(TAG).d("compressAttendanceImage: origin fileSize:${srcFileCompressed.length()}")
            var srcBitmap = ImageUtils.getBitmap(srcFileCompressed)
            Logger.t(TAG)
                .d("compressAttendanceImage: originWidth:${srcBitmap.width} originHeight:${srcBitmap.height}")

            // The loop shrinks both sides by 0.8 until the height is 1500 or less, keeping the
            // aspect ratio. For example, 3000×4000 (width×height) goes through five rounds to
            // 983.04×1310.72 and is scaled to 983×1310. An image already 1500 high or less keeps
            // its size.
            var h = srcBitmap.height.toFloat()
            var w = srcBitmap.width.toFloat()
            //高度上限1500
            while (h > 1500) {
                h *= 0.8f
                w *= 0.8f
            }
            // The true flag recycles the previous bitmap. Saving as JPEG rewrites the source file
            // with the scaled pixels, whatever its original format was.
            srcBitmap = ImageUtils.compressByScale(srcBitmap, w.toInt(), h.toInt(), true)
            Logger.t(TAG)
                .d("compressAttendanceImage: bitmap width:${srcBitmap.width} height:${srcBitmap.height}")
            ImageUtils.save(srcBitmap, srcFileCompressed, Bitmap.CompressFormat.JPEG)
            Logger.t(TAG).d("compressAttendanceImage: bitmap fileSize:${srcFileCompressed.length()}")

            // The limit is 100 × 1024 = 102400 bytes. Only larger files take the Luban pass, whose
            // output lands in yzwTemp.
            if (srcFileCompressed.length() > 100 * 1024) {//若压缩后文件未达到预期，则使用鲁班压缩
                srcFileCompressed = internalCompress(srcFileCompressed)
            }
            Logger.t(TAG)
                .d("compressAttendanceImage: final filePath:${srcFileCompressed.absolutePath} fileSize:${srcFileCompressed.length()}")
            val targetFile = File(
                "${yzwPicPath}${File.separator}${
                    EncryptUtils.encryptMD5ToString(
                        UUID.randomUUID().toString() + System.currentTimeMillis()
                    )
                }"
            )
            // Copying into yzwPic under a fresh random name has to happen before yzwTemp is
            // cleared below, because internalCompress output lives there.
            FileUtils.copy(srcFileCompressed, targetFile)
            finalFiles.add(targetFile)
        }
        val yzwTempPath = "${AppFilePaths.getInternalAppFilesPath()}${File.separator}yzwTemp"
        FileUtils.deleteAllInDir(yzwTempPath)
        return finalFiles
    }

    /**
     * 返回文件信息
     * **/
    fun getReturnFileInfo(files: List<File>): String {
        // Builds a single-quoted, JSON-like string with two parallel arrays, adding a comma only
        // between entries. For example, files a and b of 10 and 20 bytes give two yzwfile paths in
        // tempFilePaths and entries with sizes 10 and 20 in tempFiles. An empty list gives two
        // empty arrays.
        val tempFilePaths = StringBuilder()
        val tempFiles = StringBuilder()
        val size = files.size
        for (i in 0 until size) {
            val fileInfo = files[i]
            // The rotation degree is only logged and does not change the output.
            val imageRotate = ImageUtils.getRotateDegree(fileInfo.path)

            Logger.t(TAG).d("getReturnFileInfo:imageRotate= $imageRotate")

            if (i == files.size - 1) {
                tempFiles.append("{'path':'yzwfile://files.example/cdn/${fileInfo.name}','size':${fileInfo.length()}}")
                tempFilePaths.append("'yzwfile://files.example/cdn/${fileInfo.name}'")
            } else {
                tempFiles.append("{'path':'yzwfile://files.example/cdn/${fileInfo.name}','size':${fileInfo.length()}},")
                tempFilePaths.append("'yzwfile://files.example/cdn/${fileInfo.name}',")
            }
        }

        val returnJson =
            "{'tempFilePaths':[$tempFilePaths],'tempFiles':[$tempFiles]}"
        Logger.t(TAG).d("getReturnFileInfo: $returnJson")
        return returnJson
    }

    /**
     * return imageInfo to callback
     * @param imageFile target file
     * @param callback js callback
     * */
    fun callBackImageInfo(imageFile: File, callback: JsCallback) {
        // Reports width, height, yzwfile path and extension as a map rather than a prebuilt
        // string. The type is null when the MIME type has no known extension. The getRotateDegree
        // result is discarded, so the size reported is that of the stored pixels.
        if (imageFile.exists()) {

            val imageSize = ImageUtils.getSize(imageFile)

            ImageUtils.getRotateDegree(imageFile.path)

            val imageInfo = HashMap<String, Any?>()
            imageInfo["width"] = imageSize[0]
            imageInfo["height"] = imageSize[1]
            imageInfo["path"] = "yzwfile://files.example/cdn/" + imageFile.name
            imageInfo["type"] = getExtension(imageFile)

            callback.callback(JsResponse("success", imageInfo))

        } else {
            callback.callback(JsResponse("fail", "{'msg':'图片不存在'}"))
        }
    }

    /**
     * 保存文件
     * @param [bitmap] 图片
     * @param [yzwFile] 文件
     */
    fun saveBitmapFile(bitmap: Bitmap, yzwFile: File?) {
        // Writes the bitmap as JPEG at quality 100. An IOException is only printed, so callers
        // cannot tell whether the file was written.
        try {
            FileUtils.createOrExistsFile(yzwFile)
            val bos = BufferedOutputStream(FileOutputStream(yzwFile))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 根据图片类型获取扩展名
     * @param file 文件
     * @return 扩展名
     */
    private fun getExtension(file: File): String? {
        // Treats the result of ImageFileUtil.getImageType as a MIME type and puts a dot before the
        // mapped extension, so image/png gives .png. An unknown type gives null.
        return if (MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(ImageFileUtil.getImageType(file)) != null
        ) {
            "." + MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(ImageFileUtil.getImageType(file))
        } else {
            null
        }
    }

    companion object {
        private const val TAG = "Model_image"

        /**
         * 把Base64字符串解码后写入文件
         *
         * @param base64Str
         * @param filePath
         * @throws Exception
         */
        @Throws(Exception::class)
        fun decoderBase64File(base64Str: String?, filePath: String?) {
            // Invalid base64 makes Base64.decode throw IllegalArgumentException, which reaches the
            // caller. Any existing file at filePath is overwritten.
            val buffer = Base64.decode(base64Str, Base64.DEFAULT)
            val out = FileOutputStream(filePath)
            out.write(buffer)
            out.close()
        }
    }
}
