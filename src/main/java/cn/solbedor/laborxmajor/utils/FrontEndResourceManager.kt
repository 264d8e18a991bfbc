/*
 * Keeps an on-device copy of the front-end page resources. It seeds a live dist folder from the
 * bundled assets, downloads an update package into a temp folder, unpacks it there and, once the
 * user confirms, merges it into the live folder. Control runs init to copyAssets to copyTemp at
 * start-up, and downloadResource to ResourceDownloadCallback.onSuccess, then decompress, then
 * showHotfixDialog, then HotfixDialogCallback, then copyTemp for updates. The isCopyTemp flag, the
 * "currentAppVersion" and "frontEndVersion" preferences and
 * AppApplication.instance.pagesConfigJson are shared across these steps, and copyTemp needs
 * dist/list.json in both folders.
 */
package cn.solbedor.laborxmajor.utils

import android.content.Context
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.event.FrontEndResourceEvent
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import java.io.File
import java.io.Serializable
import okhttp3.ResponseBody
import unnamed.AppCoroutineScope
import unnamed.AppFilePaths
import com.blankj.utilcode.util.ResourceUtils
import unnamed.BuildConfigUtils
import unnamed.DownloadCallback
import unnamed.EventBusHolder
import com.blankj.utilcode.util.FileIOUtils
import unnamed.FileUtils
import unnamed.LoadingDialogManager
import com.orhanobut.logger.Logger
import unnamed.PreferenceStore
import unnamed.ZipUtils

/**
 * 前端资源相关管理
 * */
object FrontEndResourceManager {
    val TAG = "FrontEndResourceManager"

    val ASSETS_DIST = "dist"

    /**内部功能呈现 -> 前端资源文件目录*/
    val RESOURCE_PATH = AppFilePaths.getInternalAppFilesPath() + File.separator + "frontEndResource"
    /**
     * Live dist folder, where list.json and pages.config.json are read from.
     */
    val RESOURCE_DIST_PATH = AppFilePaths.getInternalAppFilesPath() + File.separator + "frontEndResource" + File.separator + "dist"

    /**前端资源临时目录*/
    val TEMP_RESOURCE_PATH = AppFilePaths.getInternalAppFilesPath() + File.separator + "frontEndResourceTemp"

    /**
     * The unpacked package is expected to produce a dist folder here, mirroring the live layout,
     * so copying the temp root onto RESOURCE_PATH overwrites the live dist.
     */
    val TEMP_RESOURCE_DIST_PATH = TEMP_RESOURCE_PATH + File.separator + "dist"

    /**前端压缩包名字*/
    val TAR_FILE_NAME = "mp.tar"
    val TAR_FILE_PATH = TEMP_RESOURCE_PATH + File.separator + TAR_FILE_NAME
    val LIST_FILE_NAME = "list.json"
    val LIST_FILE_PATH = RESOURCE_DIST_PATH + File.separator + LIST_FILE_NAME
    /**
     * Same file as TEMP_RESOURCE_DIST_PATH plus list.json.
     */
    val TEMP_LIST_FILE_PATH = TEMP_RESOURCE_PATH + File.separator + "dist" + File.separator + LIST_FILE_NAME

    /**
     * Set true on the UI thread and cleared through onComplete in copyTemp; while true,
     * downloadResource returns early. Every assignment posts an event, even when the value does
     * not change.
     */
    var isCopyTemp = false
        set(value) {
            field = value
            //状态变更时发送事件通知
            EventBusHolder.getDefault().post(FrontEndResourceEvent())
        }


    fun init() {
        // Debug builds recopy the assets over existing files on every init.
        copyAssets(BuildConfigUtils.isDebugBuild())
    }

    /**
     * 拷贝assets
     * @param forceCopy 是否强制拷贝，如果为true则覆盖掉已经存在的文件。
     * */
    fun copyAssets(forceCopy: Boolean = false) {
        Logger.t(TAG).d("copyAssets() called")
        try {
            //前端文件路径，如果为空则先创建
            FileUtils.createOrExistsDir(RESOURCE_DIST_PATH)
            // App version code saved after the last successful asset copy, compared below to
            // detect an app upgrade.
            val spAppVersion = PreferenceStore.getInstance().getInt("currentAppVersion")
            val realAppVersion = AppUtils.getAppVersionCode()
            // The bundled list.json supplies the version that is stored as frontEndVersion only
            // when the copy succeeds.
            val bean = GsonUtils.fromJson(
                ResourceUtils.readAssets2String(ASSETS_DIST + File.separator + LIST_FILE_NAME),
                FrontEndListBean::class.java
            )
            Logger.t(TAG).d(
                TAG,
                "copyAssets: assetsVersion:${bean.version} spAppVersion:$spAppVersion realAppVersion:$realAppVersion"
            )

            //存在文件 且 App版本号一致 且 非强制拷贝，则不需要拷贝
            if (FileUtils.listFilesInDir(RESOURCE_DIST_PATH).isNotEmpty() && spAppVersion == realAppVersion && !forceCopy) {
                Logger.t(TAG).d("copyAssets: assets has copied")
            } else {
                // Reached when the dist folder is empty, the stored version code differs or
                // forceCopy is true; for example, stored 12 and current 13 recopies even if files
                // exist.
                Logger.t(TAG).d("copyAssets: copy now")
                // pagesConfigJson is reread whether or not the copy succeeded.
                val copied = ResourceUtils.copyFileFromAssets(ASSETS_DIST, RESOURCE_DIST_PATH)
                //拷贝后拼接路径读取进AppApplication全局的pagesConfigJson
                AppApplication.instance.pagesConfigJson = FileIOUtils.readFile2String(RESOURCE_DIST_PATH +
                        File.separator + "pages.config.json")
                // On failure neither preference is written, so a stored version code that differed
                // still differs and the copy is tried again on the next init.
                if (!copied) {
                    Logger.t(TAG).e("copyAssets: copy assets failed")
                } else {
                    PreferenceStore.getInstance().put("frontEndVersion", bean.version)
                    PreferenceStore.getInstance().put("currentAppVersion", realAppVersion)
                }
            }
            // Runs on every path through the try, so a package unpacked earlier but not yet
            // applied is merged at start-up, on top of the fresh asset copy.
            copyTemp()
        } catch (error: Error) {
            Logger.t(TAG).e("copyAssets: $error")
        }
    }

    /** @param isForce 是否强制更新
     * 下载离线包到temp目录
     * */
    fun downloadResource(url: String?, isForce: Boolean = false, context: Context) {
        Logger.t(TAG).d("downloadResource() called with: url = [$url]")
        if (url.isNullOrEmpty()) {
            return
        }
        //如果临时目录已经在拷贝资源文件，则无需下载前端包
        if (isCopyTemp) {
            Logger.t(TAG).d("downloadResource: isCopyTemp return")
            return
        }

        // The temp folder must exist before the callback writes mp.tar into it.
        FileUtils.createOrExistsDir(TEMP_RESOURCE_PATH)
        ImageLoader.getInstance().load(url, ResourceDownloadCallback(isForce, context, TEMP_RESOURCE_PATH, TAR_FILE_NAME))
    }

    /**
     * 将Temp目录中的离线包拷贝到前端资源目录，
     * 并删除新版本中已不存在的旧文件
     * */
    fun copyTemp() {
        Logger.t(TAG).d("checkTemp() called")
        // The flag is raised on the UI thread before the IO work starts.
        AppCoroutineScope.launchWithExceptionCatch(
            onError = {
                Logger.t(TAG).e("checkTemp: $it")
            },
            onComplete = {
                isCopyTemp = false
            },
            block = {
                withUI { isCopyTemp = true }
                withIO {
                    //temp目录不存在文件
                    if (FileUtils.listFilesInDir(TEMP_RESOURCE_PATH).isNullOrEmpty()) {
                        // Returns from the IO block only; an empty temp folder means no package is
                        // pending.
                        return@withIO
                    }

                    // The live list gives the old file names and the temp list gives the new ones.
                    val listStr = FileIOUtils.readFile2String(LIST_FILE_PATH)
                    val tempListStr = FileIOUtils.readFile2String(TEMP_LIST_FILE_PATH)
                    val bean = GsonUtils.fromJson(listStr, FrontEndListBean::class.java)
                    val tempBean = GsonUtils.fromJson(tempListStr, FrontEndListBean::class.java)
                    // frontEndVersion takes the package version before any files are copied.
                    PreferenceStore.getInstance().put("frontEndVersion", tempBean.version)

                    //删除新版本列表中已不存在的旧文件，防止拷贝后残留
                    val deleteFileList = getDeleteFileList(bean.list, tempBean.list)
                    // With an old list of a.js and b.js and a new list of b.js and c.js, only a.js
                    // is deleted. Names are resolved against RESOURCE_PATH, not the dist folder.
                    // The temp tree is then copied over the live one and emptied, and
                    // pages.config.json is reread.
                    Logger.t(TAG).d("copyTemp: deleteFileList size:${deleteFileList.size}")
                    deleteFileList.forEach { fileName ->
                        val path = RESOURCE_PATH + File.separator + fileName
                        Logger.t(TAG).d("copyTemp: deleteFilePath:$path")
                        FileUtils.delete(path)
                    }
                    //拷贝
                    FileUtils.copy(TEMP_RESOURCE_PATH, RESOURCE_PATH)
                    //删除temp目录
                    FileUtils.deleteAllInDir(TEMP_RESOURCE_PATH)
                    //重新读取pages.config.json
                    AppApplication.instance.pagesConfigJson = FileIOUtils.readFile2String(RESOURCE_DIST_PATH +
                            File.separator + "pages.config.json")
                }
            }
        )
    }

    /**
     * 解压压缩包到temp目录，完成后弹窗提示用户更新，
     * 点击立即更新再去拷贝。
     * */
    private fun decompress(isForce: Boolean, context: Context) {
        // The temp dist folder is cleared first so files from an earlier unpack do not mix with
        // the new ones. The tar is deleted after unpacking, then the loading dialog is hidden and
        // the update prompt is shown on the UI thread. On error only the loading dialog is hidden.
        Logger.t(TAG).d("decompress() called")
        AppCoroutineScope.launchWithExceptionCatch(
            onError = {
                Logger.t(TAG).e("decompress: failed $it")
                LoadingDialogManager.hideLoadingDialog()
            },
            block = {
                withIO {
                    //清空frontEndResourceTemp/dist目录后解压到frontEndResourceTemp目录
                    FileUtils.deleteAllInDir(TEMP_RESOURCE_DIST_PATH)
                    ZipUtils.decompress(TAR_FILE_PATH, TEMP_RESOURCE_PATH)
                    //删除压缩包
                    FileUtils.delete(TAR_FILE_PATH)
                }
                withUI {
                    LoadingDialogManager.hideLoadingDialog()
                    showHotfixDialog(isForce, context)
                }
            }
        )
    }

    /**
     * Unpacks an existing mp.tar with no loading dialog and no prompt, and leaves the tar in
     * place.
     */
    fun decompress() {
        AppCoroutineScope.launchWithExceptionCatch(
            onError = {
                Logger.t(TAG).e("decompress: failed $it")
            },
            block = {
                withIO {
                    //清空frontEndResourceTemp/dist目录后解压到frontEndResourceTemp目录
                    FileUtils.deleteAllInDir(TEMP_RESOURCE_DIST_PATH)
                    ZipUtils.decompress(TAR_FILE_PATH, TEMP_RESOURCE_PATH)
                }
            }
        )
    }

    /**
     * isForce is used only here, passed negated to the dialog.
     */
    private fun showHotfixDialog(isForce: Boolean, context: Context) {
        YzwDialogProvider.getCommonDialog(
            context, "更新提示", "新版本已经准备好，点击立即更新，重新进入该功能即可使用", "立即更新", "暂不更新",
            null, null,
            !isForce, HotfixDialogCallback(), false
        ).show()
    }

    /**
     * Only the positive button applies the package. Declining leaves it in the temp folder, where
     * copyAssets picks it up at the next init.
     */
    private class HotfixDialogCallback : YzwDialogProvider.DialogCallback {
        override fun onPositiveClick() {
            super.onPositiveClick()
            copyTemp()
        }
    }

    /**
     * 映射
     * {"list":["文件名1","文件名2","..."],"version":"版本号"}
     * */
    class FrontEndListBean(
        val list: MutableList<String>,
        val version: String,
    ) : Serializable

    /**
     * Bridges the download to the unpack step; the file is written to the given path and name.
     */
    private class ResourceDownloadCallback(
        private val isForce: Boolean,
        private val context: Context,
        path: String,
        fileName: String,
    ) : DownloadCallback<ResponseBody>(path, fileName) {
        override fun onSuccess(body: ResponseBody) {
            Logger.t(TAG).d("onSuccess: ")
            decompress(isForce, context)
        }

        /**
         * Hides the progress dialog before showing the failure notice.
         */
        override fun onError(e: Throwable) {
            LoadingDialogManager.hideLoadingDialog()
            Logger.t(TAG).e("onError() called with: e = [$e]")
            YzwDialogProvider
                .getCommonDialog(context, "更新失败", "请更换网络后重试", "我知道了", null, null, null, false, null, false)
                .show()
        }

        override fun progress(progress: Long, total: Long) {
            // Formats the progress as a percentage; 512 of 2048 bytes shows "25.00%".
            LoadingDialogManager.updateLoadingDialog(String.format("%.2f%%", progress.toFloat() / total * 100))
        }
    }

    /**
     * 返回老版本中存在但新版本中不存在的文件
     * */
    private fun getDeleteFileList(old: MutableList<String>, new: MutableList<String>): MutableList<String> {
        // Each old name is searched for in the new list, keeping the order of the old list; an
        // empty old list returns an empty result.
        val deleteList = mutableListOf<String>()
        old.forEach {
            if (!new.contains(it)) {
                deleteList.add(it)
            }
        }
        return deleteList
    }
}
