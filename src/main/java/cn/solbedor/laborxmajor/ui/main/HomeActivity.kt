/*
 * Runs the app's main screen: a ViewPager2 of tab fragments driven by a custom bottom tab bar,
 * with a React Native root view, a hidden bridge WebView and a hidden global Flutter page.
 * onCreate sets up the layout, then hands control to switchOpenActivity, which checks the login
 * state and only then runs initParam, initViewModel, initView, initData and initBus in that order.
 * The tab lists fragmentList, tabTitles, tabTypes, normalTabIcons and selectedTabIcons are
 * parallel, so index i in each describes the same tab; they are rebuilt together whenever the
 * pages reload. Event bus subscriptions and HomeViewModel LiveData observers feed attendance
 * reminders, offline record upload notices, a queue of projects asking for real-time location, and
 * app update downloads that end in installing the package.
 */
package cn.solbedor.laborxmajor.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.permission.PermissionManager
import cn.solbedor.faceocr.vm.OcrCameraViewModel
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.attendance.YzwAttendanceNotifyType
import cn.solbedor.laborxmajor.attendance.YzwAttendanceType
import cn.solbedor.laborxmajor.attendance.upload.UploadRecordActivity
import cn.solbedor.laborxmajor.attendance.upload.UploadRecordController
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import cn.solbedor.laborxmajor.entity.CheckVersion
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.entity.LocationProjectEntity
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import cn.solbedor.laborxmajor.event.AppNoticeEvent
import cn.solbedor.laborxmajor.event.AttendanceCacheEvent
import cn.solbedor.laborxmajor.event.FrontEndResourceEvent
import cn.solbedor.laborxmajor.event.RTLNoPermissionEvent
import cn.solbedor.laborxmajor.event.RecordSizeEvent
import cn.solbedor.laborxmajor.event.RecordUploadEvent
import cn.solbedor.laborxmajor.event.RefreshCacheEvent
import cn.solbedor.laborxmajor.event.UpdateVersionEvent
import cn.solbedor.laborxmajor.event.WorkerAttendanceEvent
import cn.solbedor.laborxmajor.event.WorkerLocationEvent
import cn.solbedor.laborxmajor.network.OfflineApiManager
import cn.solbedor.laborxmajor.service.TimerService
import cn.solbedor.laborxmajor.ui.common.WebAndToolbarFragment
import cn.solbedor.laborxmajor.ui.location.RealTimeLocationActivity
import cn.solbedor.laborxmajor.ui.splash.WelcomeActivity
import cn.solbedor.laborxmajor.ui.view.BottomTabView
import cn.solbedor.laborxmajor.ui.view.dialog.LocationProjectDialog
import cn.solbedor.laborxmajor.utils.AppNoticeManager
import cn.solbedor.laborxmajor.utils.FrontEndResourceManager
import cn.solbedor.laborxmajor.utils.LoginManager
import cn.solbedor.laborxmajor.utils.YzwDialogProvider
import cn.solbedor.laborxmajor.ui.main.checkPrivacyVersion as checkPrivacyVersionBlock
import cn.solbedor.laborxmajor.ui.main.checkRiskAuth as checkRiskAuthBlock
import cn.solbedor.laborxmajor.utils.flutter.FlutterPageFragment
import cn.solbedor.laborxmajor.utils.flutter.RouterType
import cn.solbedor.laborxmajor.ws.WebSocketManager

import com.blankj.utilcode.util.ActivityUtils
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.Utils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause

import java.io.File
import java.util.LinkedList
import java.util.UUID
import kotlin.jvm.internal.Ref

import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity

import unnamed.ActivityHomeBinding
import unnamed.AppNotice.AppNoticeItem
import unnamed.AppViewModelFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.CoroutineScopes
import unnamed.DateUtils
import com.liulishuo.okdownload.core.listener.DownloadListener2
import unnamed.AppForegroundEvent
import unnamed.EventBus
import unnamed.FileUtils
import unnamed.IBeaconScanner
import unnamed.LifecycleUtils
import unnamed.LoadingDialogManager
import com.orhanobut.logger.Logger
import unnamed.PermissionResultEvent
import unnamed.ReactNativeManager
import unnamed.RouterFragmentFactory
import unnamed.SchemeDispatcher
import com.blankj.utilcode.util.ServiceUtils
import unnamed.SpStore
import unnamed.ToastUtils
import unnamed.UserTracker
import unnamed.YzwRouter
import unnamed.AppFilePaths
import unnamed.BuildConfigUtils
import unnamed.ContextColorUtils
import unnamed.clickWithTrigger
import unnamed.setVisible
import unnamed.setLightNavigationBar
import unnamed.setLightStatusBar
import unnamed.setNavigationBarColorCompat
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.UserInfo
import cn.solbedor.laborxmajor.ui.debug.YzwDebugActivity
import com.google.gson.reflect.TypeToken
import com.tomey.net.exception.ApiException
import java.io.StringReader
import unnamed.ApiClient
import unnamed.PreferenceStore

/**
 * Implements DefaultHardwareBackBtnHandler and PermissionAwareActivity so the React Native layer
 * can fall back to the default back behaviour and can route permission requests through this
 * activity.
 */
class HomeActivity : BaseRxAppCompatActivity(), DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Stays null until initViewModel runs inside the login-gated block, so every homeViewModel?.
     * call made before then, for example from onResume during the login check, does nothing.
     */
    private var homeViewModel: HomeViewModel? = null
    /**
     * Created lazily by showUpdateProgressDialog and reused by every progress update; set back to
     * null when the download ends, so the next download builds a fresh dialog.
     */
    private var updateDialog: Dialog? = null
    /**
     * Holds the most recently enqueued update download, so the cancel button of the progress
     * dialog can stop it.
     */
    private var downloadTask: DownloadTask? = null
    /**
     * Created in initBus and holds every event bus subscription of this screen; onDestroy clears
     * it.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Kept apart from disposables because it is replaced each time a location project list
     * arrives; the old subscription is disposed first, so only one handler reacts to
     * RTLNoPermissionEvent.
     */
    private var rtlNoPermissionDisposable: Disposable? = null

    //上传悬浮
    private var uploadDialogShown = false

    //WebView
    private var webFragment: WebAndToolbarFragment? = null

    //上报的悬浮框
    internal var uploadNotice: AppNoticeItem? = null

    //定位项目
    private var locationListLoaded = false

    //暂存一份数据
    internal var pendingLocationProjects: LinkedList<LocationProjectEntity>? = null

    //dialog
    internal var locationProjectDialog: LocationProjectDialog? = null

    //当前项目定位的projectId
    private var currentProjectId: String? = null

    //flutter运营活动页
    private var flutterFragment: FlutterPageFragment? = null

    /**
     * Set to false in onResume and to true in onStop, and is public so other code can tell whether
     * this screen is stopped.
     */
    var isStop = false

    /**
     * Inflated in onCreate before switchOpenActivity runs, so every init step may use it.
     */
    internal lateinit var viewBinding: ActivityHomeBinding


    /**
     * UI 相关
     */
    private var appStatusListener: Utils.OnAppStatusChangedListener? = null

    private var foreground = false

    /**
     * Tab icons, types, titles and fragments are parallel lists: position i of each belongs to tab
     * i and page i of the view pager. initWebFragment clears all five together and initFragment
     * refills them in the same order.
     */
    internal val normalTabIcons = ArrayList<Int>()

    internal val selectedTabIcons = ArrayList<Int>()

    internal val tabTypes = ArrayList<TabType>()

    internal val tabTitles = ArrayList<String>()

    internal val fragmentList = ArrayList<Fragment>()


    /**
     * 自定义方法
     */


    /**
     * 定位
     */
    private fun checkLocationPermission(project: LocationProjectEntity?) {

        // Checks, in this order, that the given project has authorized real-time location, that
        // GPS is on, that fine location is granted and, from Android Q on, that background
        // location is granted. The first check that fails posts a notice under the id
        // "real_time_id" and ends the method, so a call posts at most one notice. When every check
        // passes nothing is shown.
        Logger.t("HomeActivity").d("checkLocationPermission() called with: project = [$project]")

        // return@run leaves only this block, so a null project skips straight to the device checks
        // below, while the plain return further down ends the whole method.
        run {
            if (project == null) return@run

            if (!project.authorized) {
                // Shortens long project names for the notice text: a 10-character name keeps only
                // its first 7 characters, and a name of 7 or fewer is used as it is.
                val projectName = if ((project.projectName?.length ?: 0) > 7) {
                    project.projectName?.substring(0, 7)
                } else {
                    project.projectName
                }

                // Asks the user to agree to real-time location for this project;
                // HomeActivityLocationListener receives the project and this activity to handle
                // the answer.
                AppNoticeManager.addNotice(
                    AppNoticeItem(
                        "real_time_id", "定位", "${projectName}项目邀请您开启人员" +
                                "实时定位功能", "同意开启", R.mipmap.ic_location_notice, false
                    ), HomeActivityLocationListener(project, this)
                )

                return
            }
        }

        // GPS being off is checked before permissions, because granted permissions give no
        // position while location services are off.
        if (!IBeaconScanner.getInstance().checkGPSIsOpen()) {
            AppNoticeManager.addNotice(

                AppNoticeItem(
                    "real_time_id", "定位", "项目无法获取您的位置信息",
                    "开启定位", R.mipmap.ic_location_notice, false
                ),

                object : AppNoticeManager.Listener {

                    override fun onConfirm(item: AppNoticeItem) {
                        super.onConfirm(item)

                        // Opens the system location source settings; the notice is removed after
                        // the user confirms, since the user has now been sent to fix it.
                        val viewIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

                        startActivity(viewIntent)

                        AppNoticeManager.removeNotice("real_time_id")
                    }
                }
            )

            return
        }

        // Without fine location, the notice sends the user through AppDetailsNoticeListener, which
        // receives the confirm.
        if (!PermissionUtils.isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)) {

            AppNoticeManager.addNotice(

                AppNoticeItem(
                    "real_time_id", "定位", "请将位置信息设置“始终允许”，以便作为在场依据",
                    "去设置", R.mipmap.ic_location_notice, false
                ), AppDetailsNoticeListener()
            )

            return

        }

        if (!PermissionUtils.isGranted(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {

            // The separate background location permission exists only from Android Q (API 29), so
            // on older versions this check passes without a notice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppNoticeManager.addNotice(

                    AppNoticeItem(
                        "real_time_id", "定位", "请将位置信息设置“始终允许”，" +
                                "以便作为在场依据", "去设置", R.mipmap.ic_location_notice, false
                    ), AppDetailsNoticeListenerFallback()
                )

                return
            }
        }
    }


    /**
     * Skips everything once the stored agreement flag is true; otherwise it starts the top-level
     * checkRiskAuth of this package, imported under the alias checkRiskAuthBlock because its name
     * clashes with this member.
     */
    private fun checkRiskAuth() {

        val agree = SpStore.getInstance().getBoolean("SP_RISK_AUTH_AGREE", false)

        if (agree) return

        //校验同意风险性授权

        CoroutineScopes.launchWithExceptionCatch(
            block = { checkRiskAuthBlock() }
        )
    }

    /**
     * Builds one BottomTabView per entry of tabTypes, taking the title and both icons from the
     * same index, and checks the first tab. removeAllViews runs first so that a reload after
     * initWebFragment does not leave the old tabs in place.
     */
    private fun initBottomTab() {

        // Uses the value the video version check saved earlier, so the discovery tab stays hidden
        // until a check has returned true at least once.
        val videoTabShow = SpStore.getInstance("sp_cache_data")
            .getBoolean("videoTabShow", false)

        viewBinding.llBottomTab.removeAllViews()

        tabTypes.withIndex().forEach { typeIndexedValue ->

            val index = typeIndexedValue.index

            val type = typeIndexedValue.value


            // The discovery tab gets its own text color selector; every other tab shares the
            // common one.
            val tabParams = BottomTabView.BottomTabParams(

                tabTitles[index], normalTabIcons[index], selectedTabIcons[index],
                if (type == TabType.DISCOVERY) R.color.selector_color_bottom_tab_video else R.color.selector_color_bottom_tab
            )


            val tabView = BottomTabView(this, tabParams)

            // The tab type is stored as the view tag so the video version observer can find the
            // discovery tab later without knowing its index.
            tabView.tag = type

            tabView.setChecked(index == 0)

            // Each handler captures its own index, checks its tab and unchecks every other tab,
            // then updates the bars for the target page before switching to it.
            tabView.clickWithTrigger {

                for (tabIndex in 0 until viewBinding.llBottomTab.childCount) {
                    (viewBinding.llBottomTab.getChildAt(tabIndex) as? BottomTabView)?.setChecked(
                        index == tabIndex
                    )
                }

                //重置UI
                setBarUI(index)

                //每次切换都需要清空 loading dialog
                LoadingDialogManager.hideLoadingDialog()

                // Swiping is turned off in initFragment, so this handler and switchTab are the
                // ways the visible page changes; the pager is first asked to scroll smoothly and
                // then asked again for the same page without smooth scrolling.
                viewBinding.viewPager.setCurrentItem(index, true)
                viewBinding.viewPager.setCurrentItem(index, false)
            }

            //发现Tab按配置显示
            if (type == TabType.DISCOVERY) {
                tabView.setVisible(videoTabShow)
            }

            // A width of 0 with weight 1 makes each tab share the bar width evenly with its
            // siblings.
            val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)

            layoutParams.weight = 1f

            viewBinding.llBottomTab.addView(tabView, layoutParams)
        }
    }

    /**
     * Subscribes to the event bus types this screen reacts to; every subscription goes into the
     * same CompositeDisposable, so onDestroy stops all of them with a single clear.
     */
    private fun initBus() {


        /**
         * 考勤
         */
        disposables = CompositeDisposable().also {


            it.add(
                EventBus.getDefault().toObservable(WorkerAttendanceEvent::class.java)
                    .subscribe {
                        Logger.t("HomeActivity").d("onWorkerAttendance: ")

                        // Online, the attendance cache is refreshed with the flag set to true;
                        // offline, the reminders are registered again from the locally known
                        // attendance group.
                        if (AppApplication.networkConnected) {
                            homeViewModel?.refreshAttendanceCache(true)
                        } else {
                            registerClockRemindTimer()
                        }
                    }
            )

        }



        /**
         * 考勤
         */
        disposables?.add(
            EventBus.getDefault().toObservable(AttendanceCacheEvent::class.java)
                .subscribe {

                    // A cache change triggers both a refresh of the attendance data and an attempt
                    // to upload stored offline records.
                    Logger.t("HomeActivity").d("attendance", "refreshAttendanceCache")

                    homeViewModel?.refreshAttendanceCache()

                    UploadRecordController.upload()
                }
        )

        //离线记录缓存更新
        disposables?.add(
            EventBus.getDefault().toObservable(RecordSizeEvent::class.java)
                .subscribe {

                    // The upload notice is updated first; the upload itself only starts when there
                    // is a network connection and at least one stored record.
                    showUploadDialog()

                    if (AppApplication.networkConnected) {
                        if (UploadRecordController.recordListSize > 0) {
                            UploadRecordController.upload()
                        }
                    }
                }
        )

        //考勤上传，转圈圈
        disposables?.add(
            EventBus.getDefault().toObservable(RecordUploadEvent::class.java)
                .subscribe {

                    // While an upload runs, the banner shows the animated uploading icon and hides
                    // the finished icon; once it stops, finishing is done in the lifecycle scope
                    // of this activity, so it only runs while that scope is active.
                    if (UploadRecordController.isUploading) {
                        viewBinding.llUploadRecord.setVisible(true)
                        viewBinding.tvUploadRecord.text = "记录上报中"
                        viewBinding.ivUploadingRecord.setVisible(true)
                        viewBinding.ivUploadingRecord.resumeAnimation()
                        viewBinding.ivUploadedRecord.setVisible(false)
                    } else {
                        LifecycleUtils.getLifecycleScope(this@HomeActivity).launchWithExceptionCatch(
                            block = { finishUploadRecord() }
                        )
                    }
                }
        )
        // While front-end resources are still being copied, a cancelable loading dialog is shown;
        // once copying is done, the dialog is hidden and the pages and tabs are rebuilt.
        disposables?.add(
            EventBus.getDefault().toObservable(FrontEndResourceEvent::class.java)
                .subscribe {

                    //重载页面
                    if (FrontEndResourceManager.isCopyTemp) {
                        LoadingDialogManager.showLoadingDialog(this, cancelable = true)
                    } else {
                        LoadingDialogManager.hideLoadingDialog()
                        reloadPage()
                    }

                    // If another activity is on top, finishToActivity closes every activity above
                    // this one and keeps this one, so the user sees the reloaded pages.
                    if (ActivityUtils.getTopActivity() !is HomeActivity) {
                        ActivityUtils.finishToActivity(HomeActivity::class.java, false)
                    }
                }
        )


        disposables?.add(
            EventBus.getDefault().toObservable(AppNoticeEvent::class.java)
                .subscribe { AppNoticeEventHandler(it) }
        )


        disposables?.add(
            EventBus.getDefault().toObservable(WorkerLocationEvent::class.java)
                .subscribe {

                    // The project id is kept so that tapping the out-of-range banner opens
                    // RealTimeLocationActivity for that project; the banner shows only while the
                    // event reports rangeOut.
                    currentProjectId = it.projectId
                    viewBinding.llRangeOut.setVisible(it.rangeOut)


                }
        )


        disposables?.add(
            EventBus.getDefault().toObservable(UpdateVersionEvent::class.java)
                .subscribe {

                    // Only events that report a new version open the update prompt; a missing
                    // title becomes an empty string.
                    if (it.newVersion) showUpdateVersion(
                        it.model.isForce,
                        it.model.title ?: "",
                        it.model.releaseNote,
                        it.model.packageUrl
                    )

                }
        )


    }

    /**
     * Runs after login and again from onNewIntent, so it must tolerate repeated calls: it
     * dispatches router and scheme extras of the current intent, starts TimerService when it is
     * not running, and replaces the app status listener rather than adding a second one.
     */
    private fun initData() {


        // The router dispatch happens only when both api and param are non-empty; the ?: "" just
        // satisfies the non-null parameter type, since emptiness was already checked.
        intent.getStringExtra("router_api").let { api ->

            intent.getStringExtra("router_param").let { param ->

                if (!TextUtils.isEmpty(api) && !TextUtils.isEmpty(param)) {

                    YzwRouter.dispatcherRouter(api ?: "", param) {}
                }
            }
        }


        // From Android O on, the service is started with startForegroundService; older versions
        // use startService.
        if (!ServiceUtils.isServiceRunning(TimerService::class.java)) {
            val timerIntent = Intent(this, TimerService::class.java)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(timerIntent)
            } else {
                startService(timerIntent)
            }
        }


        // In release builds the tracker user id is set to username, workerId and workerCode joined
        // by "|".
        if (!BuildConfigUtils.isDebugBuild()) {
            //设置用户属性
            LoginManager.let {

                UserTracker.setUserId("${it.username}|${it.workerId}|${it.workerCode}")
            }
        }

        homeViewModel?.readPagesConfig()


        val extras = intent.extras

        //外部唤起的链接在此处消费后删掉
        if (extras != null && extras.containsKey("schemeUrl") && !TextUtils.isEmpty(extras.getString("schemeUrl")) && intent.data != null) {
            // The incoming URI is dispatched only when a non-empty schemeUrl extra is present and
            // the intent carries data.
            SchemeDispatcher.dispatch(this, intent.data)

            extras.remove("schemeUrl")
        }


        // Unregistering the previous listener first keeps repeated calls from onNewIntent from
        // stacking several listeners that would each post AppForegroundEvent.
        appStatusListener?.let { AppUtils.unregisterAppStatusChangedListener(it) }

        appStatusListener = object : Utils.OnAppStatusChangedListener {

            override fun onBackground(activity: Activity) {
                Logger.t("HomeActivity").d("onBackground() called with: activity = [$activity]")

                foreground = false
                EventBus.getDefault().post(AppForegroundEvent(false))

                homeViewModel?.stopTodoListCheckJob()
            }

            override fun onForeground(activity: Activity) {
                Logger.t("HomeActivity").d("onForeground() called with: activity = [$activity]")
                EventBus.getDefault().post(AppForegroundEvent(true))

                if (foreground) {
                    return
                }

                homeViewModel?.startTodoListCheckJob()
            }
        }

        AppUtils.registerAppStatusChangedListener(appStatusListener!!)

    }

    /**
     * Fills the parallel tab lists: the attendance tab first, then the message and discovery tabs
     * added by helper objects that receive this activity and a shared title reference, and the
     * personal center tab last. Then it installs the pager adapter, which reads fragmentList.
     */
    private fun initFragment() {

        var tabTitle = "考勤"

        tabTitles.add(tabTitle)
        tabTypes.add(TabType.ATTENDANCE)
        normalTabIcons.add(R.mipmap.tab_attendance_normal)
        selectedTabIcons.add(R.mipmap.tab_attendance_selected)

        fragmentList.add(

            RouterFragmentFactory.createFragment(
                YzwRouterInfo(RouterFragmentFactory.getBaseUrl("/entry"), false).apply {

                    // The attendance entry page is marked to show insets and to act as a tab
                    // placeholder.
                    isShowInsets = true

                    isTabPlaceHolder = true
                }
            )
        )


        val tabTitleRef = Ref.ObjectRef<String>()

        AddMessageTab(tabTitleRef, this).invoke()

        AddDiscoveryTab(tabTitleRef, this).invoke()


        // The same title is passed to the router info of the personal center page.
        tabTitle = "个人中心"

        tabTitles.add("个人中心")
        tabTypes.add(TabType.PERSONAL)
        normalTabIcons.add(R.mipmap.tab_personal_normal)
        selectedTabIcons.add(R.mipmap.tab_personal_selected)

        fragmentList.add(

            RouterFragmentFactory.createFragment(

                YzwRouterInfo(
                    RouterFragmentFactory.getBaseUrl("yzwnative://app.example/dist/#/user_center"),
                    tabTitle,
                    false
                )
            )
        )


        //viewPager 不可滑动
        viewBinding.viewPager.isUserInputEnabled = false

        //设置适配器
        viewBinding.viewPager.adapter = object : FragmentStateAdapter(this) {

            override fun getItemCount(): Int {

                return fragmentList.size
            }

            override fun createFragment(position: Int): Fragment {

                return fragmentList[position]
            }
        }

    }

    /**
     * Runs before initViewModel, so none of these steps use homeViewModel; it shows or clears the
     * offline upload notice, prepares the upload controller, registers attendance reminders and
     * starts the privacy and risk agreement checks.
     */
    private fun initParam() {


        showUploadDialog()

        UploadRecordController.init()

        registerClockRemindTimer()

        checkPrivacyVersion()

        checkRiskAuth()
    }

    private fun initView() {

        //设置窗口颜色
        window.setNavigationBarColorCompat(ContextColorUtils.getColor(this, R.color.white)
        )

        // initWebFragment fills the tab lists that initBottomTab reads, so it must run first;
        // while resources are still being copied it returns early, and the full rebuild comes
        // later from reloadPage.
        initWebFragment()

        initBottomTab()

        // The out-of-range banner opens the real-time location screen for the project last
        // reported by WorkerLocationEvent, or null if none arrived yet.
        viewBinding.llRangeOut.clickWithTrigger {

            startActivity(RealTimeLocationActivity.getIntent(this@HomeActivity, currentProjectId))
        }

    }


    @SuppressLint("CheckResult")
    private fun initViewModel() {

        // Creates or reuses the HomeViewModel for this activity through the app's view model
        // factory.
        homeViewModel = ViewModelProviders.of(
            this, AppViewModelFactory.getInstance(application)
        ).get(
            HomeViewModel::class.java
        )

        //在线切换工人
        homeViewModel?.getWorkerPositionSwitchLiveData()?.observe(this) {
            WorkerPositionSwitchHandler.invoke(it)
        }

        //考勤是否需要更新
        homeViewModel?.getHasAttendanceCacheLiveData()?.observe(this) {
            // When the attendance cache needs updating, other listeners are told with
            // RefreshCacheEvent and the reminders are registered again, since working times may
            // have changed.
            Logger.t("HomeActivity").d("initViewModel: hasAttendanceCacheLiveData")


            EventBus.getDefault().post(RefreshCacheEvent())


            registerClockRemindTimer()
        }


        //通过projectId 查找 该projectId 所对应的授权状态
        homeViewModel?.getAttendanceProjectIdLiveData()?.observe(
            this
        ) {

            // Every new attendance project id triggers a fresh request for the location
            // authorization status list.
            homeViewModel?.getPositionAuthorizationStatusList()

        }


        // Handles a fresh location project list in three steps: checks location for the project
        // currently used for attendance, queues other unauthorized projects not handled before,
        // and starts location tracking if any project is already authorized. Example: A is the
        // current project and unauthorized, B is unauthorized but handled before, C is
        // unauthorized, D is authorized; checkLocationPermission(A) posts its notice, the queue
        // becomes [C] and its dialog opens, and D starts the location timer and the RTL
        // subscription.
        homeViewModel?.getLocationProjectListLiveData()?.observe(this) {

            Logger.t("HomeActivity").d("locationProjectListLiveData: ")

            locationListLoaded = true

            val currentAttendanceProjectId = homeViewModel?.getAttendanceProjectIdLiveData()?.value

            Logger.t("HomeActivity").d("initViewModel: currentAttendanceProjectId:$currentAttendanceProjectId")

            it.firstOrNull { project ->
                project.projectId == currentAttendanceProjectId
            }?.let { project ->

                checkLocationPermission(project)
            }

            //已处理过的projectId集合
            val historyHandledList = SpStore.getInstance("sp_cache_data")
                .getStringSet("handledRealTimeLocationProjects")

            //排除当前考勤的项目以及处理过的项目
            it.filter { project -> !project.authorized && project.projectId != currentAttendanceProjectId }
                .filter { project -> !historyHandledList.contains(project.projectId) }
                .let { result ->

                    Logger.t("HomeActivity")
                        .d("HomeActivity", "initViewModel: originList size:${it.size} result size:${result.size}")

                    //是否都通知过
                    if (result.isEmpty()) {

                        // Setting the queue to null rather than to an empty list makes the
                        // location project observer go straight to the permission request.
                        pendingLocationProjects = null

                    } else {

                        pendingLocationProjects = LinkedList(result)

                        showLocationProjectDialog(pendingLocationProjects)
                    }
                }

            it.firstOrNull { project -> project.authorized }?.let { firstLocationProject ->

                //只要有一个工地开通过就开启定位
                WebSocketManager.startLocationTimer()

                //实时定位功能从服务器拒绝了
                rtlNoPermissionDisposable?.dispose()
                // The subscription is bound to the first authorized project; errors are passed to
                // RtlPermissionErrorLogger instead of going unhandled.
                rtlNoPermissionDisposable = EventBus.getDefault().toObservable(RTLNoPermissionEvent::class.java).subscribe({

                    RtlPermissionHandler(this, firstLocationProject).invoke(it)
                }) {

                    RtlPermissionErrorLogger(it)
                }


            }
        }

        homeViewModel?.getLocationProjectLiveData()?.observe(this) {

            // Once every queued project has been answered, the location permission is requested
            // and the socket connection checked; otherwise the next queued project is shown.
            if (pendingLocationProjects == null || pendingLocationProjects!!.isEmpty()) {

                requestLocationPermission()

                homeViewModel?.checkConnectSocket()

            } else {

                showLocationProjectDialog(pendingLocationProjects)
            }
        }

        homeViewModel?.getVideoVersionLiveData()?.observe(this) {

            // Saved so that the next initBottomTab, for example after a reload, uses the same
            // visibility; the tabs already on screen are updated right away by their tag.
            SpStore.getInstance("sp_cache_data").put("videoTabShow", it)

            //动态更新
            viewBinding.llBottomTab.children.forEach { tab ->

                if (tab.tag == TabType.DISCOVERY) tab.setVisible(it)
            }
        }

        // Starts the first round of server checks: video tab visibility, socket connection, app
        // update in release builds, and service open status.
        homeViewModel?.checkVideoVersion()

        homeViewModel?.checkConnectSocket()

        //校验版本更新
        if (!BuildConfigUtils.isDebugBuild()) checkUpdateVersion()


        //是否开通服务
        homeViewModel?.getServiceOpenStatus()


        foreground = true

        homeViewModel?.startTodoListCheckJob()

    }

    /**
     * Rebuilds every page: when resources are still being copied it only shows a loading dialog
     * and keeps the current pages; otherwise it clears the parallel tab lists, removes the old
     * bridge WebView and Flutter fragments, and builds the tabs and both overlays again.
     */
    private fun initWebFragment() {

        if (FrontEndResourceManager.isCopyTemp) {
            LoadingDialogManager.showLoadingDialog(this)
            return
        }

        Logger.t("HomeActivity").d("initWebFragment: ")

        fragmentList.clear()
        tabTitles.clear()
        tabTypes.clear()
        normalTabIcons.clear()
        selectedTabIcons.clear()


        webFragment?.apply {

            // commitNowAllowingStateLoss runs the removal at once, even after the state has been
            // saved, so the old fragment is gone before the new one is added.
            supportFragmentManager.beginTransaction().remove(this).commitNowAllowingStateLoss()
        }



        flutterFragment?.apply {

            supportFragmentManager.beginTransaction().remove(this).commitNowAllowingStateLoss()
        }


        //初始化Fragment
        initFragment()

        // Both hidden overlays are added after the tab pages, with fresh fragment instances each
        // time.
        showOverlayWebView()

        showOverlayFlutterView()
    }

    /**
     * 安装包
     */
    private fun installApp(file: File) {

        // Starts installing the downloaded package through AppUtils.
        AppUtils.installApp(file)
    }

    /**
     * 考勤
     */
    internal fun internalRegisterClockRemindTimer(data: AttendanceGroupInfo) {
        // Attendance groups of the FREEDOM type get no reminders.
        if (data.attendanceType == YzwAttendanceType.FREEDOM.value) {
            return
        }

        // Registers 16 reminders for the record date: 10 minutes before and after each start and
        // end time of both work periods, then the same eight times 24 hours later. Example: a
        // start time of 8:00 gives BEFORE_ON at 7:50 and AFTER_ON at 8:10, and the same two times
        // again the following day.
        UploadRecordController.registerClockRemindTimer(
            data.recordDate, mutableListOf(
                Pair(
                    DateUtils.addClockTimeMinute(data.workStartTime, -10),
                    YzwAttendanceNotifyType.BEFORE_ON
                ),
                Pair(
                    DateUtils.addClockTimeMinute(data.workStartTime, 10),
                    YzwAttendanceNotifyType.AFTER_ON
                ),
                Pair(
                    DateUtils.addClockTimeMinute(data.workEndTime, -10),
                    YzwAttendanceNotifyType.BEFORE_OFF
                ),
                Pair(
                    DateUtils.addClockTimeMinute(data.workEndTime, 10),
                    YzwAttendanceNotifyType.AFTER_OFF
                ),
                Pair(
                    DateUtils.addClockTimeMinute(data.workStartTime2, -10),
                    YzwAttendanceNotifyType.BEFORE_ON
                ),
                Pair(
                    DateUtils.addClockTimeMinute(data.workStartTime2, 10),
                    YzwAttendanceNotifyType.AFTER_ON
                ),
                Pair(
                    DateUtils.addClockTimeMinute(data.workEndTime2, -10),
                    YzwAttendanceNotifyType.BEFORE_OFF
                ),
                Pair(
                    DateUtils.addClockTimeMinute(data.workEndTime2, 10),
                    YzwAttendanceNotifyType.AFTER_OFF
                ),

                //24小时之后 --- 4 条
                Pair(
                    DateUtils.addClockTimeMinute(
                        DateUtils.addClockTimeHour(data.workStartTime, 24),
                        -10
                    ),
                    YzwAttendanceNotifyType.BEFORE_ON
                ),
                Pair(
                    DateUtils.addClockTimeMinute(
                        DateUtils.addClockTimeHour(data.workStartTime, 24),
                        10
                    ),
                    YzwAttendanceNotifyType.AFTER_ON
                ),
                Pair(
                    DateUtils.addClockTimeMinute(
                        DateUtils.addClockTimeHour(data.workEndTime, 24),
                        -10
                    ),
                    YzwAttendanceNotifyType.BEFORE_OFF
                ),
                Pair(
                    DateUtils.addClockTimeMinute(
                        DateUtils.addClockTimeHour(data.workEndTime, 24),
                        10
                    ),
                    YzwAttendanceNotifyType.AFTER_OFF
                ),

                Pair(
                    DateUtils.addClockTimeMinute(
                        DateUtils.addClockTimeHour(data.workStartTime2, 24),
                        -10
                    ),
                    YzwAttendanceNotifyType.BEFORE_ON
                ),
                Pair(
                    DateUtils.addClockTimeMinute(
                        DateUtils.addClockTimeHour(data.workStartTime2, 24),
                        10
                    ),
                    YzwAttendanceNotifyType.AFTER_ON
                ),
                Pair(
                    DateUtils.addClockTimeMinute(
                        DateUtils.addClockTimeHour(data.workEndTime2, 24),
                        -10
                    ),
                    YzwAttendanceNotifyType.BEFORE_OFF
                ),
                Pair(
                    DateUtils.addClockTimeMinute(
                        DateUtils.addClockTimeHour(data.workEndTime2, 24),
                        10
                    ),
                    YzwAttendanceNotifyType.AFTER_OFF
                ),
            )
        )

    }

    /**
     * First asks OfflineApiManager for the current attendance group; when the reply is not a
     * JsResponse holding an AttendanceGroupInfo, it falls back to the last joined group stored in
     * the database, read in the lifecycle scope of this activity.
     */
    private fun registerClockRemindTimer() {

        OfflineApiManager.getCurrentAttendanceGroup {

            val data = (it as? JsResponse)?.res as? AttendanceGroupInfo

            if (data == null) {

                LifecycleUtils.getLifecycleScope(this).launchWithExceptionCatch(
                    block = { registerClockRemindTimerInBackground() }
                )
            } else {

                internalRegisterClockRemindTimer(data)
            }
        }
    }

    /**
     * Pages must be rebuilt before the tab bar, because initBottomTab reads the lists that
     * initWebFragment refills.
     */
    private fun reloadPage() {

        Logger.t("HomeActivity").d("reloadPage: ")


        initWebFragment()

        initBottomTab()
    }

    /**
     * Requests fine and coarse location. A refusal shows the "always allow" dialog; a grant
     * without background location on Android Q and later shows the same dialog; otherwise the
     * device checks of checkLocationPermission run without a project.
     */
    private fun requestLocationPermission() {

        PermissionManager.request(

            arrayOf(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ),

            object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    showAlwaysLocationDialog()
                }

                override fun onGranted() {
                    if (!PermissionUtils.isGranted(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            showAlwaysLocationDialog()
                            return
                        }
                    }

                    checkLocationPermission(null)
                }


            }
        )
    }

    /**
     * 存储弹过的窗， 用于判断 Dialog 是否需要弹出
     */
    internal fun saveHandledLocationProject(projectId: String) {
        // Adds the id to the stored set of handled projects; empty ids are ignored and an id
        // already in the set leaves the store unchanged.
        Logger.t("HomeActivity").d("saveHandledLocationProject() called with: projectId = [$projectId]")

        if (projectId.isEmpty()) {
            return
        }

        SpStore.getInstance("sp_cache_data")
            .getStringSet("handledRealTimeLocationProjects").let { historyHandledList ->

                if (historyHandledList.contains(projectId)) {
                    return
                }
                // The stored set is copied into a mutable list, extended and written back as a new
                // set, so the order of ids is not kept.
                historyHandledList.toMutableList().let { newList ->
                    newList.add(projectId)

                    SpStore.getInstance("sp_cache_data").put(
                        "handledRealTimeLocationProjects", newList.toSet()
                    )
                }
            }
    }

    /**
     * Picks the bar style for the page at barIndex: discovery gets dark bars and the video tab
     * colors, personal and message get light bars and the white tab bar, and any other page
     * follows the navigationBarTextStyle configured for its router url, defaulting to "black".
     */
    private fun setBarUI(barIndex: Int) {
        when (tabTypes[barIndex]) {
            TabType.DISCOVERY -> {
                setStatusAndNaviBarStatus(false)
                setTabBarStatus(false)
            }
            TabType.PERSONAL, TabType.MESSAGE -> {
                setStatusAndNaviBarStatus(true)
                setTabBarStatus(true)
            }
            else -> {
                // Pages without router info in their arguments leave the bars unchanged.
                val yzwRouterInfo =
                    fragmentList[barIndex].arguments?.getParcelable<YzwRouterInfo>("bundle_yzw_router")
                if (yzwRouterInfo != null) {
                    val textStyle = RouterFragmentFactory.getReadKeyConfig(
                        "navigationBarTextStyle",
                        yzwRouterInfo.url,
                        "black"
                    )

                    // A "black" text style means dark text, so the bars are set to light mode; for
                    // example a page configured with "white" gets isLight false.
                    val bol = "black" == textStyle

                    setStatusAndNaviBarStatus(bol)

                    setTabBarStatus(true)
                }
            }

        }
    }

    /**
     * 设置状态栏和底部Bar 文字深色浅色
     */
    private fun setStatusAndNaviBarStatus(isLight: Boolean) {

        // The status bar and navigation bar get the same mode, and the Flutter page gets the
        // opposite flag.
        window.setLightStatusBar(isLight)

        window.setLightNavigationBar(isLight)

        flutterFragment?.setStatusStyle(!isLight)
    }

    private fun showAlwaysLocationDialog() {

        // Asks for the "always allow" location setting; going back resumes the queue of pending
        // projects, and going on opens this app's details screen in system settings.
        val dialog = YzwDialogProvider.getCommonDialog(this,

            "将定位设置为”始终允许“",
            "项目需要“始终允许”访问您的位置信息，以便作为在场依据",
            "去设置",
            "返回",

            callback = object : YzwDialogProvider.DialogCallback {

                override fun onNegativeClick() {
                    super.onNegativeClick()

                    showLocationProjectDialog(pendingLocationProjects)
                }

                override fun onPositiveClick() {
                    super.onPositiveClick()

                    AppUtils.launchAppDetailsSettings()
                }
            }
        )

        dialog.show()
    }


    /***
     * 依次弹出待授权实时定位的项目，列表为空时检查定位权限
     */
    internal fun showLocationProjectDialog(
        projects: LinkedList<LocationProjectEntity>?,
        connect: Boolean = false,
        isHide: Boolean = false,
        resumeCallback: (() -> Unit)? = null
    ) {

        // An empty or null queue ends the queue and runs the device location checks; otherwise any
        // open dialog is closed first so only one is on screen at a time.
        Logger.t("HomeActivity").d("showLocationProjectDialog: ")

        if (projects.isNullOrEmpty()) {

            checkLocationPermission(null)

            return
        }


        locationProjectDialog?.apply {

            if (isShowing) dismiss()
        }


        // poll removes the head of the list it receives, so passing pendingLocationProjects
        // shrinks that queue by one each time. isHide becomes useCallback and connect becomes
        // removeRealTimeNotice of the listener.
        locationProjectDialog = LocationProjectDialog(
            this,

            projects.poll(),

            LocationProjectListener(isHide, resumeCallback, this, connect)

        ).apply {

            show()
        }

    }


    /**
     * 检车隐私条款
     */
    private fun checkPrivacyVersion() {
        // Starts the top-level checkPrivacyVersion of this package, imported under an alias
        // because its name clashes with this member.
        CoroutineScopes.launchWithExceptionCatch(
            block = { checkPrivacyVersionBlock() }
        )
    }

    /**
     * 检查是否有新版本
     */
    fun checkUpdateVersion() {
        // Public and callable from other code, so it checks the build type itself; debug builds
        // never check for updates.
        if (BuildConfigUtils.isDebugBuild()) {
            return
        }
        homeViewModel?.checkUpdateVersion(this)
    }

    fun checkUpdateVersionCallback(callback: (CheckVersion) -> Unit) {
        // Passes the callback on to the view model; before initViewModel it is dropped.
        homeViewModel?.checkUpdateVersionCallback(callback)
    }

    /**
     * 添加隐藏的桥接WebView
     */
    private fun showOverlayWebView() {

        // Adds a hidden WebAndToolbarFragment for the "/bridge" page into fl_yzw_bridge; the
        // commit runs at once so webFragment is attached when this returns.
        Logger.t("HomeActivity").d("showOverlayWebView: ")

        webFragment = WebAndToolbarFragment(true)

        webFragment!!.arguments = Bundle().apply {

            putParcelable(
                "bundle_yzw_router",

                YzwRouterInfo(RouterFragmentFactory.getBaseUrl("/bridge"), false, false)
            )
        }

        supportFragmentManager.beginTransaction().let { it ->

            it.add(R.id.fl_yzw_bridge, webFragment!!)

            it.commitNowAllowingStateLoss()
        }

    }

    /**
     * 添加隐藏的全局Flutter页面
     */
    private fun showOverlayFlutterView() {

        // Creates a 1 by 1 pixel FrameLayout pinned to the top start of clRoot as the container of
        // the global Flutter page, which keeps it in the layout without covering the screen.
        val flBridge = FrameLayout(this)

        viewBinding.clRoot.addView(flBridge)

        // The id is generated at runtime because the container is not part of the layout file, and
        // the fragment transaction needs an id to place the fragment.
        val viewId = View.generateViewId()

        flBridge.id = viewId

        // Adding the view to a ConstraintLayout gives it ConstraintLayout params; if it did not,
        // no Flutter page is added.
        val constraintLayoutParams = flBridge.layoutParams as? ConstraintLayout.LayoutParams ?: return

        constraintLayoutParams.topToTop = viewBinding.clRoot.id
        constraintLayoutParams.startToStart = viewBinding.clRoot.id


        constraintLayoutParams.width = 1
        constraintLayoutParams.height = 1


        flBridge.layoutParams = constraintLayoutParams

        flutterFragment = FlutterPageFragment(RouterType.GLOBAL.ordinal, null)

        supportFragmentManager.beginTransaction().run {

            add(viewId, flutterFragment!!)

            // Unlike the bridge WebView, this uses a regular commit, so the Flutter fragment is
            // attached later rather than when this returns.
            commit()
        }
    }

    /**
     * Shown when the download starts. A normal update lets the user hide the dialog and keep
     * downloading, or cancel the task; a forced update hides the button row so the dialog offers
     * no way out.
     */
    private fun showUpdateProgressDialog(oldForce: Boolean) {
        if (updateDialog == null) {
            // Built on whichever activity is on top, because the download may start while another
            // screen covers this one.
            updateDialog = YzwDialogProvider.getUpdateDialog(ActivityUtils.getTopActivity(), oldForce)
        }

        val dialog = updateDialog

        if (dialog != null) {
            //是否强制更新
            if (!oldForce) {
                dialog.findViewById<View>(R.id.dialogCommonConfirm).setOnClickListener {
                    //后台下载
                    dialog.dismiss()
                }
                dialog.findViewById<View>(R.id.dialogCommonCancel).setOnClickListener {
                    //取消下载
                    downloadTask?.cancel()
                    dialog.dismiss()
                }
            } else {
                dialog.findViewById<View>(R.id.ll_update_buttons).visibility = View.GONE
            }
            dialog.show()
        }
    }

    /**
     * 提示更新内容
     */
    private fun showUpdateVersion(
        oldForce: Boolean,
        oldTitle: String,
        oldReleaseNote: String,
        oldUrl: String
    ) {
        // The cancel option is only offered when the update is not forced; confirming starts the
        // download and then closes the prompt.
        YzwDialogProvider.getCommonDialog(
            this,

            oldTitle,
            oldReleaseNote,

            application.getString(R.string.update_confirm),
            application.getString(R.string.update_cancel),

            null,

            null,

            !oldForce, // 非强制更新 展示取消

            null,

            !oldForce
        ).apply {

            findViewById<View>(R.id.tv_positive).setOnClickListener {
                startUpdate(oldUrl, oldForce)
                dismiss()
            }

            findViewById<View>(R.id.tv_negative).setOnClickListener {
                dismiss()
            }

            show()
        }
    }

    /**
     * 离线上传
     */
    private fun showUploadDialog() {

        // After the offline notice has been posted once, every later call returns here, including
        // online or zero-record calls, until onDestroy resets the flag.
        if (uploadDialogShown) {
            return
        }

        // With stored records and a network, any offline notice is removed, since the upload can
        // run now; with no records, the notice is removed as well.
        if (UploadRecordController.recordListSize > 0) {

            if (AppApplication.networkConnected) {
                uploadNotice?.let {

                    AppNoticeManager.removeNotice(it)

                    uploadNotice = null
                }

            } else {

                //避免重复弹
                if (uploadNotice != null) {

                    return
                }

                uploadNotice = AppNoticeItem(
                    "offline_upload_id",
                    "考勤",
                    "您有离线的考勤记录待上报",
                    "去上报",
                    R.mipmap.ic_upload_notice,
                    false
                )


                // Confirming the notice opens UploadRecordActivity, where stored records can be
                // sent.
                AppNoticeManager.addNotice(uploadNotice!!, object : AppNoticeManager.Listener {

                    override fun onConfirm(item: AppNoticeItem) {
                        super.onConfirm(item)

                        startActivity(Intent(this@HomeActivity, UploadRecordActivity::class.java))
                    }
                })

                uploadDialogShown = true
            }

        } else {

            uploadNotice?.let {

                AppNoticeManager.removeNotice(it)

                uploadNotice = null
            }
        }

    }

    /**
     * 开始下载
     */
    private fun startUpdate(url: String, oldForce: Boolean) {

        // Downloads go into the yzwTemp folder of the internal app files; the file name is the MD5
        // hex of a random UUID plus the current time, so each download writes a new file.
        val dir = AppFilePaths.getInternalAppFilesPath() + File.separator + "yzwTemp"
        FileUtils.createOrExistsDir(dir)
        val fileName = EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString() + System.currentTimeMillis())

        //设置下载参数
        downloadTask = DownloadTask.Builder(url, dir, fileName)
            .setFilename(fileName)
            .setSyncBufferIntervalMillis(500)
            .setMinIntervalMillisCallbackProcess(500)
            .setConnectionCount(1)
            .build()

        //开始下载
        downloadTask!!.enqueue(object : DownloadListener2() {

            //开始下载
            override fun taskStart(task: DownloadTask) {
                showUpdateProgressDialog(oldForce)
            }

            //更新进度
            override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
                val downloadInfo = StatusUtil.getCurrentInfo(task)
                if (downloadInfo != null) {
                    Logger.t("HomeActivity")
                        .d(
                            "HomeActivity",
                            "fetchProgress: totalOffset=[" + downloadInfo.totalOffset
                                    + "] totalLength=[" + downloadInfo.totalLength + "]"
                        )
                    // Progress is the share of bytes received as a whole percentage, for example
                    // 2,500,000 of 10,000,000 bytes gives 25.
                    val p = (downloadInfo.totalOffset.toFloat() / downloadInfo.totalLength.toFloat() * 100).toInt()
                    updateProgressDialog(p)
                }
            }

            //下载结束
            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: java.lang.Exception?) {
                Logger.t("HomeActivity").d(
                    "HomeActivity",
                    "taskEnd() called with: task = [$task], cause = [$cause], realCause = [$realCause]"
                )
                // Only a completed download is installed; any other cause, including a cancel from
                // the progress dialog, shows the failure toast. Both paths close and drop the
                // dialog.
                when (cause) {
                    EndCause.COMPLETED -> {
                        updateDialog?.dismiss()
                        updateDialog = null

                        //安装新版本
                        val newFile = File(dir, fileName)
                        ToastUtils.showYzwToast(getString(R.string.download_complete))

                        //安装
                        installApp(newFile)
                    }

                    else -> {
                        ToastUtils.showYzwToast(getString(R.string.download_failed))

                        updateDialog?.dismiss()
                        updateDialog = null
                    }
                }
            }

        })
    }

    /**
     * 更新下载进度
     */
    private fun updateProgressDialog(progress: Int) {
        // Does nothing when no progress dialog exists; otherwise it writes the percentage text and
        // sets the progress bar.
        Logger.t("HomeActivity").d("updateProgressDialog() called with: progress = [$progress]")

        updateDialog?.let {
            val tvCurrentProgress = it.findViewById<TextView>(R.id.tv_currentProgress)
            val progressBar = it.findViewById<ProgressBar>(R.id.progressBar)
            tvCurrentProgress.text = "$progress%"
            progressBar.progress = progress
        }
    }

    /**
     * Decides whether the home screen may open: straight after login it opens at once; when not
     * logged in it resets to the welcome or login flow; otherwise the server must confirm the
     * current user first, so open may run later on a coroutine.
     */
    private fun switchOpenActivity(open: () -> Unit) {

        val intent = intent

        val fromLogin = intent?.getBooleanExtra("fromLogin", false) ?: false

        //登录完成后
        if (fromLogin) {
            open.invoke()

            return
        }

        //重置登录页
        fun resetLogin() {

            // The stored status picks the reset path: "splash" restarts WelcomeActivity with this
            // intent's extras and data, "login" logs out passing them on; both finish this
            // activity, and any other value does nothing.
            val splashStatus = SpStore.getInstance().getString(

                "SPActivityIndexStatus_140",
                "splash"
            )

            if (splashStatus == "splash") {

                val loginIntent = Intent(this, WelcomeActivity::class.java)

                if (intent.extras != null) loginIntent.putExtras(intent.extras!!)

                loginIntent.data = intent.data
                startActivity(loginIntent)
                finish()

            } else if (splashStatus == "login") {

                LoginManager.logout(intent.extras, intent.data)

                finish()
            }

        }


        val isAutoLogin = LoginManager.isLogin

        if (!isAutoLogin) {

            resetLogin()
            return
        }

        // The reset action also clears the stored session id before resetting, so the session is
        // not reused.
        val resetLoginAction = ResetLoginAction(::resetLogin)

        // An ApiException from the check resets the login; any other error, such as no network,
        // still opens the home screen.
        CoroutineScopes.launchWithExceptionCatch(
            onError = SwitchOpenFailureHandler(open, resetLoginAction),
            block = { checkLoginState(resetLoginAction, open) }
        )
    }

    /**
     * ***********以下为生命周期方法*************************************************************************************
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // The React Native root view is created first and placed into flReactRoot, and
        // setContentView runs before switchOpenActivity, because the init steps use the views.
        super.onCreate(savedInstanceState)

        val rootView = ReactNativeManager.getInstance().create(this)

        viewBinding = ActivityHomeBinding.inflate(layoutInflater).apply {

            //添加到布局
            flReactRoot.addView(rootView)
        }

        setContentView(viewBinding.root)

        // The view model is created before initView and initData, which call into it; initBus runs
        // last, so events posted during the earlier steps are not received here.
        switchOpenActivity {

            initParam()

            initViewModel()

            initView()

            initData()

            initBus()

            viewBinding.tvDebug.setVisible(BuildConfigUtils.isDebugBuild())

            viewBinding.tvDebug.clickWithTrigger(action = DebugEntryClickListener(this))

            //刷新
            homeViewModel?.refreshAttendanceCache()

            //检查定位授权变更
            homeViewModel?.updateWorkerLocationAuthorized()

            //离线考勤：定位采集、人脸引擎激活
            homeViewModel?.activeEngine()
            // Activates the face recognition engine used offline, along with the view model's own
            // activation above.
            OcrCameraViewModel.activeEngineOutside(this)

        }

    }

    override fun onResume() {
        super.onResume()

        // React Native is told about resume on every resume, and attendance data and location
        // authorization are refreshed each time the screen comes back.
        ReactNativeManager.getInstance().onResume(this, this)


        homeViewModel?.apply {

            //刷新
            refreshAttendanceCache()

            //检查定位授权变更
            updateWorkerLocationAuthorized()
        }

        isStop = false
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // setIntent makes initData read the extras and data of the new intent instead of the first
        // one.
        setIntent(intent)

        initData()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // React Native gets the key first; only keys it does not consume go to the default
        // handling.
        return if (ReactNativeManager.getInstance().onKeyUp(keyCode)) {
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results are posted on the event bus for any listener and also passed to React Native,
        // which may have made the request.
        EventBus.getDefault().post(PermissionResultEvent(requestCode, permissions, grantResults))

        ReactNativeManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun requestPermissions(permissions: Array<out String>?, requestCode: Int, nb: PermissionListener?) {
        // Starts the system request and hands React Native the listener that should receive the
        // result.
        super.requestPermissions(permissions!!, requestCode)
        ReactNativeManager.getInstance().requestPermissions(permissions, nb)
    }

    override fun onStop() {
        super.onStop()

        isStop = true
    }

    override fun onPause() {
        super.onPause()

        ReactNativeManager.getInstance().onPause(this)
    }

    override fun onBackPressed() {
        // React Native gets the back press first; when it declines, the default back behaviour
        // runs.
        if (!ReactNativeManager.getInstance().onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {

        // Clears the event subscriptions, the RTL subscription and the app status listener, and
        // resets the upload notice flag, so a later instance starts from a clean state.
        disposables?.clear()

        rtlNoPermissionDisposable?.dispose()

        uploadDialogShown = false

        appStatusListener?.let {
            AppUtils.unregisterAppStatusChangedListener(it)

            appStatusListener = null

            foreground = false
        }

        super.onDestroy()

        // React Native is told after the activity's own onDestroy.
        ReactNativeManager.getInstance().onDestroy(this)
    }

    override fun invokeDefaultOnBackPressed() {
        // Called by React Native when its side does not handle back; it calls super directly so
        // control does not go back into React Native.
        super.onBackPressed()
    }


    /**
     * ************以下为必须实现并且必须暴露给外界的方法****************************************************************************
     */

    /**
     * 获取当前显示的Fragment
     */
    val currentFragment: Fragment?
        get() = if (fragmentList.isEmpty()) {
            // With no tabs built yet, for example while resources are still copying, there is no
            // current fragment.
            null
        } else {
            if (viewBinding.viewPager == null) {
                null
            } else fragmentList[viewBinding.viewPager.currentItem]
        }

    /**
     * These setters act on the page the pager shows now; pages that are not a
     * WebAndToolbarFragment ignore them.
     */
    fun setCurrentFragmentToolbarBackgroundColor(navigationBarBackgroundColor: String) {
        (fragmentList[viewBinding.viewPager.currentItem] as? WebAndToolbarFragment)
            ?.setupNavigationBarBackgroundColor(navigationBarBackgroundColor)
    }

    fun setCurrentFragmentToolbarTextStyle(navigationBarTextStyle: String) {
        (fragmentList[viewBinding.viewPager.currentItem] as? WebAndToolbarFragment)
            ?.setNavigationBarTextStyle(navigationBarTextStyle)
    }

    fun setCurrentFragmentToolbarTitle(title: String) {
        (fragmentList[viewBinding.viewPager.currentItem] as? WebAndToolbarFragment)
            ?.setToolBarTitle(title)
    }

    /**
     * 显示tabar 消息
     */
    fun setTabBarBadge(index: Int, text: String) {
        // Indexes past the last tab are ignored; with four tabs, index 4 does nothing.
        if (index > viewBinding.llBottomTab.childCount - 1) {
            return
        }

        (viewBinding.llBottomTab.getChildAt(index) as? BottomTabView)?.setMessage(text)
    }

    /**
     * 移除tabar 消息
     */
    fun removeTabBarBadge(index: Int) {
        if (index > viewBinding.llBottomTab.childCount - 1) {
            return
        }

        (viewBinding.llBottomTab.getChildAt(index) as? BottomTabView)?.setMessage(null)
    }

    /**
     * 设置底部栏状态
     */
    fun setTabBarStatus(show: Boolean) {

        //改变底部比栏
        window.setNavigationBarColorCompat(if (show) ContextColorUtils.getColor(this, R.color.white) else ContextColorUtils.getColor(
                this, R.color.black
            )
        )

        // Hiding makes the divider INVISIBLE so it still takes its space, and turns the navigation
        // bar black and the tab bar background to the video tab color.
        viewBinding.viewTabLine.setVisible(show, View.INVISIBLE)

        viewBinding.flBottomTab.setBackgroundColor(
            if (show) ContextColorUtils.getColor(this, R.color.white)
            else ContextColorUtils.getColor(this, R.color.video_tab)
        )

        viewBinding.llBottomTab.setBackgroundColor(
            if (show) ContextColorUtils.getColor(this, R.color.white)
            else ContextColorUtils.getColor(this, R.color.video_tab)
        )
    }

    /**
     * 切换Tab
     */
    fun switchTab(url: String) {

        // An empty url does nothing; otherwise any open loading dialog is hidden before the
        // switch.
        if (TextUtils.isEmpty(url)) {
            return
        }

        //有些 Loading dialog 已经关闭，切回主栏依旧存在，切换Tab时清空
        LoadingDialogManager.hideLoadingDialog()

        val indexOf = fragmentList.indexOfFirst {

            val routerInfo = it.arguments?.getParcelable<YzwRouterInfo>("bundle_yzw_router")

            Logger.t("HomeActivity").d("switchTab: routerInfo:${routerInfo?.url}")

            // A tab matches when the given url contains its router url, so a url with extra path
            // or query still finds its tab; the first match wins and pages without router info
            // never match.
            routerInfo != null && url.contains(routerInfo.url)
        }

        //没有对应的Tab
        if (indexOf < 0) {
            return
        }

        setBarUI(indexOf)

        viewBinding.viewPager.setCurrentItem(indexOf)

        for (tabIndex in 0 until viewBinding.llBottomTab.childCount) {

            (viewBinding.llBottomTab.getChildAt(tabIndex) as? BottomTabView)?.setChecked(
                indexOf == tabIndex
            )
        }

        // After switching, every other open activity is finished so the chosen tab is what the
        // user sees.
        ActivityUtils.getActivityList().filter {

            it !is HomeActivity

        }.toList().forEach {

            it.finish()
        }
    }




    /**
     * Wraps a function as a LiveData Observer. Equality and hash code come from the wrapped
     * function, so two wrappers around the same function compare equal.
     */
    class FunctionObserver<T>(private val function: (value: T?) -> Unit) : Observer<T>,
        FunctionBasedObserver {

        override val functionDelegate: Function<*>
            get() = function

        override fun onChanged(value: T?) = function(value)
        override fun equals(other: Any?) = if (other is Observer<*> && other is FunctionBasedObserver) {
            other.functionDelegate == functionDelegate
        } else false

        override fun hashCode() = functionDelegate.hashCode()
    }

    interface FunctionBasedObserver {
        val functionDelegate: Function<*>
    }


    /**
     * Used as the reset step of switchOpenActivity and checkLoginState; the stored session id is
     * cleared before the reset runs.
     */
    private class ResetLoginAction(private val noLoginAction: () -> Unit) : () -> Unit {
        override fun invoke() {
            PreferenceStore.getInstance().put("sp_session_id", "")
            noLoginAction.invoke()
        }
    }

    /**
     * Used as onError for the login check in switchOpenActivity.
     */
    private class SwitchOpenFailureHandler(
        private val normalAction: () -> Unit,
        private val resetLogin: () -> Unit
    ) :
        (Throwable) -> Unit {

        /**
         * A server answer with a non-zero code (ApiException) resets the login; any other failure,
         * such as no network, opens the home screen as before.
         */
        override fun invoke(p1: Throwable) {
            if (p1 is ApiException) resetLogin.invoke() else normalAction.invoke()
        }
    }

    // Loads the current user; without a user or a mobile number the login is reset
    private suspend fun checkLoginState(resetLogin: () -> Unit, normalAction: () -> Unit) {
        // Requests sys/current and parses the reply as HttpBaseResult; the data is turned back
        // into JSON and parsed again as UserInfo, so whatever Gson built for the data field
        // becomes a typed object.
        val url = ApiClient.getBaseUrl(false) + "sys/current"
        val response = ApiClient.apiService.get(url, emptyMap(), emptyMap())
        val resultType = object : TypeToken<HttpBaseResult<UserInfo>>() {}.type
        val dataType = object : TypeToken<UserInfo>() {}.type
        val result: HttpBaseResult<UserInfo> = ApiClient.apiGson.fromJson(response, resultType)
        val dataJson = ApiClient.apiGson.toJson(result.data)
        // When data is null, userInfo ends up null, which leads to a login reset below.
        val userInfo: UserInfo? = if (dataJson == null) {
            null
        } else {
            ApiClient.apiGson.fromJson(StringReader(dataJson), dataType)
        }
        // Any code other than 0 throws ApiException, which SwitchOpenFailureHandler turns into a
        // login reset; code 3000 also logs out first, so it both logs out and resets.
        if (result.code != 0) {
            if (result.code == 3000) {
                //需要重新登录
                LoginManager.logout()
            }
            throw ApiException(url, result.code, result.msg, userInfo)
        }
        if (userInfo == null) {
            resetLogin.invoke()
            return
        }
        // The choice between opening the screen and resetting login is made on the UI thread: a
        // user without a mobile number resets login.
        withUI {
            if (userInfo.mobile.isNullOrEmpty()) {
                resetLogin.invoke()
            } else {
                normalAction.invoke()
            }
        }
    }

    /**
     * Opens the debug screen; the entry is only visible in debug builds.
     */
    private class DebugEntryClickListener(private val activity: HomeActivity) :
        (AppCompatTextView) -> Unit {

        override fun invoke(p1: AppCompatTextView) {
            activity.startActivity(Intent(activity, YzwDebugActivity::class.java))
        }
    }

    /**
     * Handles the answer for one queued project. With useCallback set it only runs the callback
     * when the user agrees; otherwise agreeing opens project location and records the project as
     * handled, while cancelling records it and shows the next queued project. removeRealTimeNotice
     * also clears the "real_time_id" notice.
     */
    class LocationProjectListener(
        private val useCallback: Boolean,
        private val callback: (() -> Unit)?,
        private val activity: HomeActivity,
        private val removeRealTimeNotice: Boolean
    ) : LocationProjectDialog.LocationProjectCallback {


        override fun onAgree(projectId: String) {
            super.onAgree(projectId)
            if (useCallback) {
                callback?.invoke()
            } else {
                activity.homeViewModel?.openProjectLocation(projectId)
                activity.saveHandledLocationProject(projectId)
                if (removeRealTimeNotice) {
                    AppNoticeManager.removeNotice("real_time_id")
                }
            }
        }

        override fun onCancel(projectId: String) {
            super.onCancel(projectId)
            if (!useCallback) {
                activity.saveHandledLocationProject(projectId)
                activity.showLocationProjectDialog(activity.pendingLocationProjects)
                if (removeRealTimeNotice) {
                    AppNoticeManager.removeNotice("real_time_id")
                }
            }
        }

    }

    /**
     * The database read runs on the IO dispatcher and the reminders are registered back on the
     * calling coroutine; with no stored group nothing is registered.
     */
    private suspend fun registerClockRemindTimerInBackground() {
        withIO {
            YzwDatabase.get().attendanceGroupDao.lastJoinedAttendanceGroup
        }?.let {
            internalRegisterClockRemindTimer(it)
        }

    }

    companion object

}
