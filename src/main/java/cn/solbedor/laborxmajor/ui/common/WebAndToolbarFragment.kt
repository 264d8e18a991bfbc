/*
 * Hosts one web page below a toolbar that can be configured for each URL, and keeps that page told
 * about its own visibility. initData runs initPageConfig, initWebView and initShareActionSheet in
 * that order. initPageConfig reads the router info from the arguments and looks up settings for
 * that URL through RouterFragmentFactory. It applies them to the toolbar, status bar, background,
 * insets and pull-to-refresh and sets baseUrl before initWebView loads it. Lifecycle names are
 * passed to the page through setWebPageLife; until bridgeReady() is called they are queued in
 * lifeStates and then replayed in order. Back handling, a share/refresh sheet, and image cropping
 * through UCrop complete the page, with the crop result coming back in onActivityResult.
 */
package cn.solbedor.laborxmajor.ui.common

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.Window
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.solbedor.base.view.WindowInsetsSpace
import cn.solbedor.laborxmajor.BR
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.ActionSheet
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import cn.solbedor.laborxmajor.event.WebViewEvent
import cn.solbedor.laborxmajor.module.other.ShowViewInterface
import cn.solbedor.laborxmajor.ui.view.YzwRefreshHeader
import cn.solbedor.laborxmajor.utils.WechatOpenSdkHelper
import com.blankj.utilcode.util.AppUtils
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebBackForwardList
import com.tencent.smtt.sdk.WebHistoryItem
import com.yalantis.ucrop.UCrop
import java.io.File
import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity
import unnamed.AppFilePaths
import unnamed.BottomDialogProvider
import unnamed.BottomDialogUtils
import unnamed.ColorUtils
import io.reactivex.disposables.CompositeDisposable
import unnamed.DisplayUtils
import unnamed.EventBus
import unnamed.FileUtils
import unnamed.FragmentWebAndToolbarBinding
import unnamed.LoadingDialogManager
import com.orhanobut.logger.Logger
import unnamed.RouterFragmentFactory
import unnamed.WebViewCallback
import unnamed.setLightStatusBar
import unnamed.setVisible

class WebAndToolbarFragment : me.goldze.mvvmhabit.base.BaseFragment<FragmentWebAndToolbarBinding?, WebAndToolbarViewModel?>,
    WebViewCallback, ShowViewInterface {

    /**
     * Fixed at construction and only read back through isGlobal().
     */
    private val isGlobal: Boolean

    /**
     * Updated by onHiddenChanged; while true, onResume does not report page/onShow, so a hidden
     * fragment is not announced as visible when its activity resumes.
     */
    private var isPageHidden: Boolean = false//页面是否隐藏

    /**
     * Taken from the router info in initPageConfig. It enables the progress bar, the more icon,
     * titles reported by the page, and in-page back navigation in isBackPressed.
     */
    private var isSimple: Boolean = false
    /**
     * Kept so that a later call to initWindowInsets can remove the old top spacer before adding a
     * new one at index 0.
     */
    private var topWindowInsets: WindowInsetsSpace? = null

    /**
     * Set from the router info; it is both the URL loaded by initWebView and the key for every
     * config lookup. It stays null when the arguments carry no router info.
     */
    private var baseUrl: String? = null

    /**
     * Holds lifecycle names raised while the bridge is not ready. bridgeReady() sends them in
     * insertion order and then clears the list. Duplicates are kept, so onResume followed by
     * onHiddenChanged(false) yields two page/onShow sends.
     */
    private val lifeStates: MutableList<String>//生命周期队列
    /**
     * Becomes true in bridgeReady() and false again in onDestroy; every lifecycle send checks it
     * to choose between sending now and queueing.
     */
    private var bridgeReady = false

    /**
     * Filled by initShareActionSheet; the position of an entry is what ShareSheetListener acts on.
     */
    private val shareActionSheets: MutableList<ActionSheet>

    /**
     * Last title reported by the page through setWebViewTitle; used as the share title.
     */
    var title: String? = null

    /**
     * Created in initData to hold the event bus subscription and disposed in onDestroy.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Stored by startCrop and cleared after the crop result is delivered, so each callback fires
     * at most once.
     */
    private var clipCallback: ClipCallback? = null

    /**
     * Read in initPageConfig: when true, the content and web view are made transparent and the
     * configured backgroundColor is ignored. It must therefore be set before initData runs.
     */
    override var clearBackGroundColor: Boolean = false

    constructor(isGlobal: Boolean) : super() {
        this.isGlobal = isGlobal

        lifeStates = ArrayList<String>()

        shareActionSheets = ArrayList<ActionSheet>()
    }

    /**
     * The no-argument constructor defaults isGlobal to false; Android uses it when it re-creates
     * the fragment.
     */
    constructor() : this(false)

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_web_and_toolbar
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    /**
     * 获取webview的url
     *
     * @return
     */
    override fun getWebViewLoadUrl(): String? {
        // Nothing is supplied here; the page is loaded explicitly from baseUrl in initWebView.
        return null
    }

    /**
     * Wires three view model events: busEvent maps true/false to system/onShow or system/onHide,
     * backEvent goes back in web history or closes the activity, and moreEvent opens the share
     * sheet.
     */
    override fun initViewObservable() {
        super.initViewObservable()
        //状态更改监听
        viewModel!!.busEvent.observe(this) { aBoolean ->
            if (aBoolean) {
                if (bridgeReady) {
                    binding!!.webView.setWebPageLife("system/onShow")
                } else {
                    lifeStates.add("system/onShow")
                }
            } else {
                if (bridgeReady) {
                    binding!!.webView.setWebPageLife("system/onHide")
                } else {
                    lifeStates.add("system/onHide")
                }
            }
        }

        // When the web view has no history to go back to, the whole host activity is finished
        // rather than just this page.
        viewModel!!.backEvent.observe(
            this
        ) { _ ->
            if (binding!!.webView.canGoBack()) {
                binding!!.webView.goBack()
            } else {
                requireActivity().finish()
            }
        }
        //底部弹窗
        viewModel!!.moreEvent.observe(this) { _ ->
            val listener: ShareSheetListener = ShareSheetListener(this)
            BottomDialogUtils.showBottomDialog(activity, shareActionSheets, null, true, listener).show()
        }
    }

    override fun loadData(data: String) {
    }

    /**
     * Called once the page's bridge can receive events. Everything queued so far is sent first, so
     * the page sees the same order the fragment went through.
     */
    override fun bridgeReady() {
        Logger.t(TAG).d("bridgeReady: ")
        bridgeReady = true
        // 桥接就绪后依次补发之前缓存的生命周期事件
        for (state in lifeStates) {
            binding!!.webView.setWebPageLife(state)
        }
        lifeStates.clear()
    }

    override fun initData() {
        super.initData()
        LoadingDialogManager.hideLoadingDialog()
        // Each WebViewEvent posted on the bus is forwarded to the page as page/onCallWebView with
        // its params. The safe calls drop events that arrive when there is no binding, and this
        // path is not queued behind bridgeReady.
        compositeDisposable = CompositeDisposable()
        compositeDisposable!!.add(
            EventBus.getDefault().toObservable(
                WebViewEvent::class.java
            ).subscribe { event ->
                binding?.webView?.setWebPageLife("page/onCallWebView", event.params)
            }
        )

        // initPageConfig must run before initWebView, since it is what sets baseUrl.
        initPageConfig()
        initWebView()
        initShareActionSheet()
    }

    /**
     * Returns early, leaving everything unconfigured and baseUrl null, when the activity is
     * finishing or the arguments or router info are missing.
     */
    private fun initPageConfig() {
        if (activity == null || requireActivity().isFinishing) {
            return
        }

        val args: Bundle? = getArguments()
        if (args == null) {
            return
        }

        //获取路由传递的参数
        var yzwRouterInfo: YzwRouterInfo? = args.getParcelable<YzwRouterInfo>("bundle_yzw_router")
        if (yzwRouterInfo == null) {
            return
        }

        this.baseUrl = yzwRouterInfo.url

        // Any navigationStyle other than "default", for example "custom", hides the toolbar
        // whatever the router info asks for.
        val isDefaultStyle =
            "default" == RouterFragmentFactory.getReadKeyConfig<String>(
                "navigationStyle",
                baseUrl,
                "default"
            )
        //在路由没配置的情况下默认用外面传来的值
        val showToolbar =
            (isDefaultStyle && yzwRouterInfo.isShowToolbar())
        viewModel!!.showBack(yzwRouterInfo.isShowBlack())
        //先修改toolbar颜色
        val navBgColor = RouterFragmentFactory.getReadKeyConfig<String>(
            "navigationBarBackgroundColor",
            baseUrl,
            "#FFFFFF"
        )

        // The toolbar background colour is passed in so that the top inset spacer matches it.
        initWindowInsets(yzwRouterInfo, showToolbar, navBgColor)

        setupNavigationBarBackgroundColor(navBgColor)

        if (this.clearBackGroundColor) {
            binding!!.llContent.setBackgroundColor(Color.TRANSPARENT)
            binding!!.webView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            val backgroundColor = RouterFragmentFactory.getReadKeyConfig<String>(
                "backgroundColor",
                baseUrl,
                "#FFFFFF"
            )
            binding!!.llContent.setBackgroundColor(ColorUtils.parseColor(backgroundColor))
        }

        setToolBarTitle(
            RouterFragmentFactory.getReadKeyConfig<String>(
                "navigationBarTitleText",
                baseUrl,
                yzwRouterInfo.getTitle()
            )
        )
        setNavigationBarTextStyle(
            RouterFragmentFactory.getReadKeyConfig<String>(
                "navigationBarTextStyle",
                baseUrl,
                "black"
            )
        )
        viewModel!!.showToolBar(showToolbar)

        //是否禁止滚动
        val disableScroll = RouterFragmentFactory.getReadKeyConfig<Boolean>(
            "disableScroll",
            baseUrl
        )
        // The config flag forbids scrolling, so it is inverted before it is passed to the web
        // view.
        binding!!.webView.setScrollEnable(!disableScroll)

        //处理下拉刷新
        val enablePullDownRefresh = RouterFragmentFactory.getReadKeyConfig<Boolean>(
            "enablePullDownRefresh",
            baseUrl
        )
        binding!!.refreshLayout.setEnableRefresh(enablePullDownRefresh)
        binding!!.refreshLayout.setEnableLoadMore(false) //不加载更多
        // The pull-down distance is scaled by 0.3, so the content moves less than the finger.
        binding!!.refreshLayout.setDragRate(0.3f)
        binding!!.refreshLayout.setOnRefreshListener {
            // The refresh header is closed after 5000 ms at the latest, even if the page never
            // calls stopPullDownRefresh; the page itself is only notified through
            // page/onPullDownRefresh.
            binding!!.refreshLayout.finishRefresh(5 * 1000)
            binding!!.webView.setWebPageLife("page/onPullDownRefresh")
        }
        // A pull is allowed to refresh only when the web content is at the top and refresh is
        // enabled. For example, with getWebScrollY() at 120 it returns false, so the gesture
        // scrolls the page instead. Loading more is never allowed.
        binding!!.refreshLayout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View): Boolean {
                if (binding!!.webView.getWebScrollY() <= 0) {
                    if (enablePullDownRefresh) {
                        return true
                    }
                }
                return false
            }

            override fun canLoadMore(content: View): Boolean {
                return false
            }
        })

        this.isSimple = yzwRouterInfo.isSimple()
        binding!!.webView.simpleWeb = isSimple
        binding!!.pbProgress.setVisible(isSimple)
        // The more icon is shown only in simple mode and removed from layout otherwise.
        viewModel!!.setRightIconMoreVisible(if (isSimple) View.VISIBLE else View.GONE)

        //告知宿主Activity当前页面地址
        val activity = getActivity()
        // Only hosts derived from BaseRxAppCompatActivity are told the page URL; other hosts are
        // skipped.
        if (activity is BaseRxAppCompatActivity) {
            (activity as BaseRxAppCompatActivity?)!!.setTargetPage(baseUrl)
        }
    }

    /**
     * Spacers are added only when the router info asks for insets and the root view is a
     * LinearLayout. A top spacer coloured like the toolbar goes first if the toolbar is shown, and
     * a bottom spacer is appended last. The bottom padding of 50 dp for a tab placeholder is
     * applied either way.
     */
    private fun initWindowInsets(yzwRouterInfo: YzwRouterInfo, showToolbar: Boolean, bgColor: String?) {
        if (yzwRouterInfo.isShowInsets()) {
            val currentView = getView()
            if (currentView is LinearLayout) {
                val rlRootView: LinearLayout = currentView

                if (showToolbar) {
                    // 如果之前已经创建了topWindowInsets，先从父容器中移除
                    if (this.topWindowInsets != null) {
                        rlRootView.removeView(this.topWindowInsets)
                    }
                    // 创建新的topWindowInsets
                    this.topWindowInsets = WindowInsetsSpace(requireContext()).apply {
                        windowInset = 1 // 顶部占位
                    }
                    this.topWindowInsets!!.setBackgroundColor(ColorUtils.parseColor(bgColor))
                    // 将新的topWindowInsets添加到父容器的第一个位置
                    rlRootView.addView(this.topWindowInsets, 0) // 第0个位置
                }

                // 创建底部WindowInsets并添加到页面的最后
                val bottomWindowInsets = WindowInsetsSpace(requireContext()).apply {
                    windowInset = 2 // 底部占位
                }
                rlRootView.addView(bottomWindowInsets) // 添加到页面的最后
            }
        }
        if (this.binding != null && this.binding!!.llContent != null) {
            this.binding!!.llContent.setPadding(
                0,
                0,
                0,
                if (yzwRouterInfo.isTabPlaceHolder()) DisplayUtils.dp2px(50f) else 0
            ) //避免被底部tab遮挡
        }
    }

    /**
     * The order of these entries matters: ShareSheetListener treats position 0 as WeChat sharing
     * and any other position as reload.
     */
    private fun initShareActionSheet() {
        shareActionSheets.add(ActionSheet(R.drawable.share_ic_wechat, "微信分享"))
        shareActionSheets.add(ActionSheet(R.drawable.mine_ic_refresh, "刷新"))
    }

    private fun initWebView() {
        Logger.t(TAG).d("initWebView: ")
        binding!!.webView.init(this, this)
        binding!!.webView.loadUrl(baseUrl)
    }

    /**
     * 返回上一页
     */
    private fun getLastUrl() {
        // The entry before the current one is read only so its URL can be logged; goBack runs only
        // when that entry is found.
        val list: WebBackForwardList? = binding!!.webView.copyBackForwardList()
        if (list != null && list.size != 0) {
            val itemAtIndex: WebHistoryItem? = list.getItemAtIndex(list.currentIndex - 1)
            if (itemAtIndex != null) {
                val url = itemAtIndex.url
                Logger.t(TAG).d("getLastUrl:拿到返回上一页的url$url")
                binding!!.webView.goBack()
            }
        }
    }

    /**
     * Returns true, meaning the back press was handled, only in simple mode when the page has
     * history; otherwise the caller handles back.
     */
    override fun isBackPressed(): Boolean {
        if (isSimple) {
            if (binding!!.webView.canGoBack()) {
                getLastUrl()
                return true
            }
        }
        return false
    }

    /**
     * Maps hidden to page/onHide and shown to page/onShow, sending at once or queueing depending
     * on bridgeReady. It also records the state for onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isPageHidden = hidden
        if (hidden) {
            if (bridgeReady) {
                binding!!.webView.setWebPageLife("page/onHide")
            } else {
                lifeStates.add("page/onHide")
            }
        } else {
            if (bridgeReady) {
                binding!!.webView.setWebPageLife("page/onShow")
            } else {
                lifeStates.add("page/onShow")
            }
        }
    }

    /**
     * Reports page/onShow on resume unless the fragment is currently hidden.
     */
    override fun onResume() {
        super.onResume()
        Logger.t(TAG).d("onResume: " + this + ":" + AppUtils.isAppForeground())
        if (!isPageHidden) {
            if (bridgeReady) {
                binding!!.webView.setWebPageLife("page/onShow")
            } else {
                lifeStates.add("page/onShow")
            }
        }
    }

    /**
     * page/onHide is reported on every pause, whether or not the fragment is hidden.
     */
    override fun onPause() {
        super.onPause()
        Logger.t(TAG).d("onPause: " + this + AppUtils.isAppForeground())
        if (bridgeReady) {
            binding!!.webView.setWebPageLife("page/onHide")
        } else {
            lifeStates.add("page/onHide")
        }
    }

    fun isGlobal(): Boolean {
        return isGlobal
    }

    override fun onShowCustomView(
        view: View,
        callback: IX5WebChromeClient.CustomViewCallback
    ) {
    }

    override fun onHideCustomView() {
    }

    /**
     * In simple mode the bar follows load progress: at 60 it shows 60, and at 100 it is hidden.
     */
    override fun progressChanged(newProgress: Int) {
        if (this.isSimple) {
            binding?.pbProgress?.setProgress(newProgress)
            binding?.pbProgress?.setVisible(newProgress < 100)
        }
    }

    override fun finishProgress() {
        // The close icon is shown only when the web view has history to go back through.
        viewModel!!.setRightIconCloseVisible(if (binding!!.webView.canGoBack()) View.VISIBLE else View.GONE)
    }

    /**
     * The title is always remembered for sharing, but it replaces the toolbar title only in simple
     * mode.
     */
    override fun setWebViewTitle(title: String) {
        this.title = title
        if (this.isSimple) {
            setToolBarTitle(title)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Crop results are matched by request code. The output URI is read only on RESULT_OK and
        // is null otherwise. Every result, including crop results, is then also passed on to the
        // web view.
        if (requestCode == CROP_REQUEST_CODE) {
            val resultUri = if (resultCode == Activity.RESULT_OK) UCrop.getOutput(data!!) else null
            if (clipCallback != null) {
                clipCallback!!.onClipResult(resultCode, resultUri)
                clipCallback = null
            }
        }
        if (binding != null && binding!!.webView != null) {
            binding!!.webView.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * page/onUnload is sent, or queued if the bridge is not ready. The web view is then detached
     * from its parent before being stopped, cleared and destroyed. Finally the bridge flag is
     * reset and the bus subscription disposed.
     */
    override fun onDestroy() {
        if (bridgeReady) {
            binding!!.webView.setWebPageLife("page/onUnload")
        } else {
            lifeStates.add("page/onUnload")
        }
        if (binding != null) {
            val parent: ViewParent? = binding!!.webView.getParent()
            if (parent != null) {
                (parent as ViewGroup).removeView(binding!!.webView)
            }
            binding!!.webView.stopLoading()
            binding!!.webView.getSettings().setJavaScriptEnabled(false)
            binding!!.webView.clearHistory()
            binding!!.webView.clearView()
            binding!!.webView.removeAllViews()
            binding!!.webView.destroy()
        }

        bridgeReady = false

        if (compositeDisposable != null) {
            compositeDisposable!!.dispose()
        }

        super.onDestroy()
    }

    /**
     * 设置导航条标题字体颜色
     *
     * @param iconStyle
     */
    fun setNavigationBarTextStyle(iconStyle: String?) {
        viewModel!!.setTitleColor(iconStyle)
        val iconsColorWhite = "white" == iconStyle
        setNavigationIconsColor(iconsColorWhite)
        val window: Window = requireActivity().getWindow()
        val isBlack = "black" == iconStyle
        window.setLightStatusBar(isBlack)
        binding!!.refreshLayout.setRefreshHeader(YzwRefreshHeader(requireActivity(), null, isBlack))
    }

    /**
     * Does nothing when the fragment has no view yet. It assumes the layout contains all three
     * icon views.
     */
    private fun setNavigationIconsColor(isWhite: Boolean) {
        val rootView: View? = getView()
        if (rootView == null) {
            return
        }

        val closeIcon: ImageView = rootView.findViewById<ImageView>(R.id.btn_close)
        val moreIcon: ImageView = rootView.findViewById<ImageView>(R.id.btn_more)
        val blackIcon: ImageView = rootView.findViewById<ImageView>(R.id.btn_toolbar_black)

        closeIcon.setImageResource(if (isWhite) R.drawable.close_ic_white else R.drawable.close_ic_black)
        moreIcon.setImageResource(if (isWhite) R.drawable.more_ic_white else R.drawable.more_ic_black)
        blackIcon.setImageResource(if (isWhite) R.drawable.back_ic_white else R.drawable.back_ic_black)
    }

    /**
     * 设置导航条标题字体内容
     *
     * @param title
     */
    fun setToolBarTitle(title: String?) {
        // Titles set before the view exists are silently dropped.
        val rootView: View? = getView()
        if (rootView == null) {
            return
        }
        val titleTextView: TextView = rootView.findViewById<TextView>(R.id.tv_toolbar_title)
        titleTextView.setText(title)
    }

    /**
     * 设置导航条背景颜色
     *
     * @param navigationBarBackgroundColor
     */
    fun setupNavigationBarBackgroundColor(navigationBarBackgroundColor: String) {
        viewModel!!.setNavigationBarBackgroundColor(navigationBarBackgroundColor)
    }

    /**
     * 向H5发送page/onCallWebView事件
     */
    fun app2Web(params: String) {
        if (binding == null || binding!!.webView == null) {
            return
        }
        // Unlike lifecycle events, this is sent directly and not queued when the bridge is not
        // ready.
        binding!!.webView.setWebPageLife("page/onCallWebView", params)
    }

    /**
     * 直接触发H5的page/onEmitViewEvent事件
     */
    override fun emitViewEvent(params: String) {
        if (binding == null || binding!!.webView == null) {
            return
        }
        // Also sent directly, whether or not the bridge is ready.
        binding!!.webView.setWebPageLife("page/onEmitViewEvent", params)
    }

    /**
     * 开始下拉刷新
     */
    fun startPullDownRefresh() {
        if (activity == null || requireActivity().isFinishing) {
            return
        }

        // This is a programmatic pull, so it goes through the refresh listener set in
        // initPageConfig and notifies the page with page/onPullDownRefresh.
        binding!!.refreshLayout.autoRefresh()
    }

    /**
     * 停止下拉刷新
     */
    fun stopPullDownRefresh() {
        if (activity == null || requireActivity().isFinishing) {
            return
        }

        binding!!.refreshLayout.finishRefresh()
    }

    /**
     * 启用下拉刷新
     *
     * @param enabled true:打开、false:关闭
     */
    fun enablePullRefresh(enabled: Boolean) {
        if (activity == null || requireActivity().isFinishing) {
            return
        }

        // This overrides the enablePullDownRefresh value applied in initPageConfig for the refresh
        // layout. The boundary decider still uses the original config value captured at that time.
        binding!!.refreshLayout.setEnableRefresh(enabled)
    }

    /**
     * Nothing is stored or started when there is no context. The output goes to a file named with
     * the current milliseconds and .jpg, in a yzwTemp folder under the internal app files path.
     * The result comes back through onActivityResult with CROP_REQUEST_CODE.
     */
    fun startCrop(uri: Uri?, widthRatio: Float, heightRatio: Float, clipCallback: ClipCallback?) {
        val cropContext = getContext()
        if (cropContext == null) {
            return
        }

        this.clipCallback = clipCallback

        val crop =
            (AppFilePaths.getInternalAppFilesPath() + File.separator + "yzwTemp")
        FileUtils.createOrExistsDir(crop)

        val file = File(crop + "/" + System.currentTimeMillis() + ".jpg")
        val options = UCrop.Options()
        options.setStatusBarColor(getResources().getColor(com.rich.oauth.R.color.black))
        options.setHideBottomControls(true)
        val ucrop = UCrop.of(
            uri!!,
            Uri.fromFile(file)
        )
        // A fixed ratio is set only when both parts are positive, for example 16 and 9 give 16:9;
        // if either is zero or negative, free-form cropping is enabled.
        if (widthRatio > 0 && heightRatio > 0) {
            ucrop.withAspectRatio(widthRatio, heightRatio)
        } else {
            options.setFreeStyleCropEnabled(true)
        }
        ucrop.withOptions(options).start(cropContext, this, CROP_REQUEST_CODE)
    }

    /**
     * Position 0 shares the web view's current URL and last title through WechatOpenSdkHelper;
     * every other position reloads the page.
     */
    private inner class ShareSheetListener(private val fragment: WebAndToolbarFragment) :
        BottomDialogProvider.OnActionSheetClickListener {
        override fun onItemClick(
            parent: AdapterView<*>?,
            anchorView: View?,
            position: Int,
            id: Long
        ) {
            if (position == 0) {
                WechatOpenSdkHelper.sharePagerUrl(
                    getActivity()!!,
                    fragment.binding!!.webView.getUrl(),
                    fragment.title,
                    null,
                    "",
                    null
                )
            } else {
                fragment.binding!!.webView.reload()
            }
        }

        override fun onCancelClick() {
        }
    }

    /**
     * resultCode is the activity result code; resultUri is null unless it equals RESULT_OK.
     */
    interface ClipCallback {
        fun onClipResult(resultCode: Int, resultUri: Uri?)
    }

    companion object {
        private const val TAG = "WebAndToolbarFragment"

        @JvmField
        val CROP_REQUEST_CODE: Int = 1
    }
}
