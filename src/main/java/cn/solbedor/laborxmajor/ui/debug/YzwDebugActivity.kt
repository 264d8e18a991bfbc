/*
 * Builds a debug screen whose switches, text fields and buttons drive other app components by
 * hand. onCreate inflates the view binding, wires the controls in initView, then obtains the
 * OcrCameraViewModel and requests storage and location permissions. Switches and text fields keep
 * their values in SpStore under fixed keys, so the screen shows the stored values when it is
 * opened again. The face test buttons share a testRegister folder under the internal files path:
 * one fills it with downloaded images, and the others hand the work to the view model. The
 * location buttons go through startLocation, which chains requests through its listener callbacks
 * up to a limit.
 */
package cn.solbedor.laborxmajor.ui.debug

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withIO
import cn.solbedor.base.permission.PermissionManager
import cn.solbedor.faceocr.vm.OcrCameraViewModel
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.module.Model_system
import cn.solbedor.laborxmajor.utils.FrontEndResourceManager
import cn.solbedor.laborxmajor.utils.ImageLoader
import cn.solbedor.laborxmajor.utils.LoginManager
import cn.solbedor.laborxmajor.utils.YzwLocationManager
import cn.solbedor.laborxmajor.utils.flutter.FlutterHelper
import cn.solbedor.laborxmajor.utils.flutter.RouterType
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import java.io.File
import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity
import okhttp3.ResponseBody
import unnamed.ActivityYzwDebugBinding
import unnamed.AesUtils
import unnamed.AppPathUtils
import com.blankj.utilcode.util.ResourceUtils
import unnamed.BuildConfigUtils
import unnamed.DownloadProgressCallback
import unnamed.FileUtils
import unnamed.ImageLoaderSetup
import unnamed.LifecycleUtils
import unnamed.LoadingDialogManager
import com.orhanobut.logger.Logger
import unnamed.SpStore
import unnamed.clickWithTrigger

class YzwDebugActivity : BaseRxAppCompatActivity() {

    /**
     * Assigned in onCreate before initView runs, because initView reads it at once; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityYzwDebugBinding
    /**
     * Stays null until onCreate assigns it after initView, so the click handlers use safe calls
     * and a tap before that point does nothing.
     */
    var viewModel: OcrCameraViewModel? = null
        private set

    @SuppressLint("MissingPermission")
    private fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "Debug"
        findViewById<View>(R.id.backView).clickWithTrigger {
            finish()
        }
        binding.tvVcsHash.text = "当前的VCS HASH:${BuildConfigUtils.vcsHash}"
        // The stored value is applied before the listener is attached, so setting isChecked here
        // does not write the same value back to SpStore.
        binding.switchOffline.isChecked = SpStore.getInstance().getBoolean("sp_offline_switch")
        binding.switchOffline.setOnCheckedChangeListener { buttonView, isChecked ->
            SpStore.getInstance().put("sp_offline_switch", isChecked)
        }
        binding.switchVideoController.isChecked = SpStore.getInstance().getBoolean("sp_video_controller")
        binding.switchVideoController.setOnCheckedChangeListener { buttonView, isChecked ->
            SpStore.getInstance().put("sp_video_controller", isChecked)
        }
        binding.tvX5Time.text = "x5耗时${SpStore.getInstance().getLong("x5")}"

        binding.btnLocationDebug.clickWithTrigger {
            startActivity(Intent(this@YzwDebugActivity, LocationDebugActivity::class.java))
        }

        // Shows the last URL saved by the download button, falling back to the literal default
        // when nothing has been stored yet.
        binding.etFrontEndUrl.setText(
            SpStore.getInstance()
                .getString("sp_front_end_download_url", "https://dev-static.example/attendance2c-mp/app/mp.tar")
        )
        binding.btnDownloadFrontEnd.clickWithTrigger {
            val text = binding.etFrontEndUrl.text
            // An empty field returns early, so nothing is saved and no download starts.
            if (text.isNullOrEmpty()) return@clickWithTrigger
            SpStore.getInstance().put("sp_front_end_download_url", text.toString())
            // The loading dialog is shown only when a top activity exists; the download below
            // starts either way.
            if (ActivityUtils.getTopActivity() != null) {
                LoadingDialogManager.showLoadingDialog(ActivityUtils.getTopActivity(), cancelable = true)
            }
            FrontEndResourceManager.downloadResource(text.toString(), true, this@YzwDebugActivity)
        }
        binding.btnDownloadTestFaces.clickWithTrigger {
            LifecycleUtils.getLifecycleScope(this@YzwDebugActivity).launchWithExceptionCatch {
                withIO {
                    ImageLoaderSetup.init(this@YzwDebugActivity)
                    val testPath =
                        AppPathUtils.getInternalAppFilesPath() + File.separator + "testRegister"
                    FileUtils.createOrExistsDir(testPath)
                    // Reads the face list from the test.json asset, then starts two downloads for
                    // each entry, one for faceUrl and one for attendanceUrl.
                    val faceList = GsonUtils.fromJson(
                        ResourceUtils.readAssets2String("test.json"),
                        OcrCameraViewModel.FaceEntryList::class.java
                    )
                    faceList.list.forEach { bean ->
                        ImageLoader.getInstance()
                            .load(
                                bean.faceUrl, object : DownloadProgressCallback<ResponseBody>(
                                    testPath, "${bean.faceUrl.hashCode()}.jpg"
                                ) {
                                    override fun onError(e: Throwable?) {
                                        Logger.t("Debug")
                                            .e("onError: ${e?.message} url=${bean.faceUrl}")
                                    }

                                    override fun onSuccess(response: ResponseBody?) {
                                        Logger.t("Debug").d("onSuccess: url=${bean.faceUrl}")
                                    }

                                    // Progress is ignored; only errors and successes are logged,
                                    // under the Debug tag.
                                    override fun progress(current: Long, total: Long) {

                                    }
                                })

                        ImageLoader.getInstance().load(bean.attendanceUrl,
                            object : DownloadProgressCallback<ResponseBody>(testPath, "${bean.attendanceUrl.hashCode()}.jpg") {
                                override fun onError(e: Throwable?) {
                                    Logger.t("Debug").e("onError: ${e?.message} url=${bean.attendanceUrl}")
                                }

                                override fun onSuccess(response: ResponseBody?) {
                                    Logger.t("Debug").d("onSuccess: url=${bean.attendanceUrl}")
                                }

                                override fun progress(current: Long, total: Long) {

                                }
                            })
                    }
                }
            }
        }

        binding.btnBatchRegister.clickWithTrigger {
            // Has no effect while viewModel is still null.
            viewModel?.batchRegisterFaces()
        }

        binding.btnBatchCompare.clickWithTrigger {
            LifecycleUtils.getLifecycleScope(this@YzwDebugActivity).launchWithExceptionCatch {
                withIO {
                    // Counts the files in the same testRegister folder that the download button
                    // fills and logs the count before comparing, which shows whether any test
                    // images are present.
                    val size = FileUtils.listFilesInDir(
                        AppPathUtils.getInternalAppFilesPath() + File.separator + "testRegister"
                    ).size
                    Logger.t("Debug").d("initView: fileSize:$size")
                    viewModel?.batchCompareFaces()
                }
            }
        }
        binding.btnDecompress.clickWithTrigger {
            FrontEndResourceManager.decompress()
        }

        binding.btnShareLog.clickWithTrigger {
            Model_system().shareLogFile("", null)
        }

        // The field shows the decrypted session id, while saving stores the edited text under
        // sp_session_id in AES-encrypted Base64 form.
        binding.etSessionId.setText(LoginManager.decryptSessionId)
        binding.btnSaveSessionId.clickWithTrigger {
            SpStore.getInstance()
                .put(
                    "sp_session_id",
                    AesUtils.stringEncryptAES2Base64(binding.etSessionId.text.toString())
                )
        }

        binding.btnCopyAssets.clickWithTrigger {
            FrontEndResourceManager.copyAssets(true)
        }

        binding.btnStartLocationH5.clickWithTrigger {
            startLocation(true, 0, 1)
        }

        binding.btnStartLocation.clickWithTrigger {
            startLocation(false, 0, 1)
        }

        binding.btnLogout.clickWithTrigger {
            // Finishes this screen after logging out, so the user does not stay on it.
            LoginManager.logout()
            finish()
        }

        binding.btnAddQualificationCertificate.clickWithTrigger {
            // Passes the enum's ordinal, so reordering the RouterType constants changes which
            // value is sent.
            FlutterHelper.navigateTo(RouterType.ADD_QUALIFICATION_CERTIFICATE.ordinal)
        }

    }

    @SuppressLint("MissingPermission")
    private fun startLocation(h5: Boolean, attempt: Int = 0, maxAttempts: Int = 20) {
        // The buttons pass maxAttempts 1, and every callback passes the same limit on, so one tap
        // runs at most that many location requests.
        if (attempt >= maxAttempts) return
        // Each result, error or location, starts the next attempt with the same limit
        YzwLocationManager.startLocation(h5, 20000L, object : YzwLocationManager.LocationUpdateListener() {
            // Calls the listener's own handling first, then asks for the next attempt.
            override fun onError(reason: String) {
                super.onError(reason)
                // With the buttons' arguments this calls startLocation(h5, 1, 1), which returns at
                // the guard, so a tap makes exactly one request.
                startLocation(h5, attempt + 1, maxAttempts)
            }

            override fun onLocationChanged(
                location: YzwLocationManager.LocationUpdateListener.LocationInfo,
                isLast: Boolean
            ) {
                super.onLocationChanged(location, isLast)
                // A location result also counts as an attempt, so the chain stops at maxAttempts
                // whether the results succeed or fail.
                startLocation(h5, attempt + 1, maxAttempts)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView, which reads it and sets text and listeners on
        // its views.
        binding = ActivityYzwDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        // Obtained after initView; this works because the handlers that use it only run on later
        // taps.
        viewModel = ViewModelProviders.of(this)[OcrCameraViewModel::class.java]

        // Asks for a storage group named STORAGE and for both the fine and the coarse location
        // permissions each time the screen is created.
        PermissionManager.request(
            arrayOf(
                "STORAGE",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
            )
        )
    }
}
