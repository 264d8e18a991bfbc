/*
 * Shows one study item, chosen by videoInfo.fileType: either a video played by an ExoPlayer, or a
 * document opened in FileBrowserActivity. The page also shows likes, tags, a description, and the
 * red-packet and sign-in dialogs. onViewCreated runs initViewModel, initView and initData in that
 * order. After that, VideoViewModel LiveData drives the face-sign, safety-education, red-packet
 * and task-completed dialogs. Completion is detected from playback position, video end or elapsed
 * document time, and is reported through finishStudy and recordWatchTimes. Each video* helper
 * checks the file type first, and videoPlay will not play while any of the three dialogs is
 * showing.
 */
package cn.solbedor.laborxmajor.ui.video

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.VideoInfo
import cn.solbedor.laborxmajor.entity.VideoType
import cn.solbedor.laborxmajor.entity.VideoUser
import cn.solbedor.laborxmajor.event.RedPacketEvent
import cn.solbedor.laborxmajor.event.VideoPageEvent
import cn.solbedor.laborxmajor.ui.file.FileBrowserActivity
import cn.solbedor.laborxmajor.ui.view.dialog.FaceSignDialog
import cn.solbedor.laborxmajor.ui.view.dialog.Level3SafeEducationStudyFinishDialog
import cn.solbedor.laborxmajor.ui.view.dialog.RedPacketReceiveDialog
import cn.solbedor.laborxmajor.ui.view.dialog.RedPacketResult
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.random.Random
import unnamed.DensityUtils
import unnamed.DialogRedPacketResultBinding
import unnamed.FragmentVideoPageBinding
import unnamed.ImageLoaderUtils
import unnamed.LifecycleUtils
import com.orhanobut.logger.Logger
import unnamed.MessageDialog
import unnamed.NativeRouter
import com.blankj.utilcode.util.ScreenUtils
import unnamed.SoundPlayer
import unnamed.ToastUtils
import unnamed.VideoPageListener
import unnamed.PreferenceStore
import unnamed.EventBusHolder
import androidx.core.animation.addListener
import unnamed.completeDecimal
import unnamed.setVisible
import unnamed.clickWithTrigger
import android.text.TextPaint
import android.text.style.ClickableSpan
import unnamed.NativeContainerRouter
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class VideoPageFragment : Fragment() {

    /**
     * Passed to the view model, to FaceSignActivity and to the safety-education finish route; when
     * it is null the route omits workerId.
     */
    var workerId: String? = null
    /**
     * Assigned in initViewModel, which onViewCreated calls before initView and initData, so every
     * later use finds it set.
     */
    private lateinit var viewModel: VideoViewModel

    /**
     * 播放进度监听
     */
    private var progressJob: Job? = null

    /**
     * 上次点击时间
     */
    private var lastClickTime = 0L

    /**
     * Current red-packet dialog. It first shows the grab screen, then showNumStopAnim replaces its
     * content with the result layout.
     */
    private var redPacketDialog: RedPacketReceiveDialog? = null

    /**
     * 抢红包， 摇数字动画
     */
    private var redPacketJob: Job? = null
    /**
     * Latest watcher list from the view model, handed to the red-packet dialog when that dialog is
     * built; it is null until the first emission.
     */
    private var redPacketList: HttpListResult<VideoUser>? = null

    /**
     * 页面是否处于resume状态
     */
    private var isResumed: Boolean = false

    /**
     * 红包雨音乐播放
     */
    private var redPacketPlayer: ExoPlayer? = null

    /**
     * 首次播放标志
     */
    private var initialSeekPending: Boolean = true

    /**
     * Width animation of the loading bar. Each start replaces the previous animation, and stop
     * sets this to null, so at most one runs.
     */
    private var loadingAnimator: ValueAnimator? = null
    /**
     * Each dialog reference is kept for two reasons: a second request while the dialog is showing
     * is ignored, and videoPlay refuses to resume underneath it.
     */
    private var faceSignDialog: FaceSignDialog? = null
    private var safeEducationDialog: Level3SafeEducationStudyFinishDialog? = null

    /**
     * Item shown by this page, and every video/document branch reads fileType from it. The page
     * itself mutates studyStatus, likeVideo, likeNum, documentStudyDuration and the watch-start
     * point while the user studies.
     */
    var videoInfo: VideoInfo = VideoInfo(
        "", false, 0, false, null, "", null, "", null, "", "", null, null, null, 0,
        null, null, null, null, null, 0L, false, 0L, null
    )

    /**
     * When true, completing a study also asks the view model for the red-packet flag. The answer
     * opens the grab dialog or posts the video-end event.
     */
    var showRedPacket: Boolean = false

    /**
     * 检测是否需要人脸签到
     */
    private fun checkNeedFaceSign() {
        // The check runs only when a category is set and differs from "00"; the view model answers
        // through needFaceSignLiveData.
        if (videoInfo.studyCategory != null && videoInfo.studyCategory != "00") {
            viewModel.checkNeedFaceSign()
        }
    }

    /**
     * 显示人脸签到Dialog
     */
    private fun showFaceSignDialog() {
        val context = this.context ?: return
        // The early returns keep repeated LiveData emissions from stacking several sign-in
        // dialogs.
        if (faceSignDialog?.isShowing == true) return

        // Pauses first. The dismiss listener below resumes through videoPlay, which still holds
        // off while another dialog is open.
        videoPause()

        val callback = FaceSignPermissionRequest(context, this)
        // Cancel closes the dialog and notifies listener; confirm requests the camera permission.
        val cancelCallback = FaceSignDismissListener({
            faceSignDialog?.dismiss()
        }, this)

        faceSignDialog = FaceSignDialog(context, callback, cancelCallback)
        faceSignDialog?.show()

        // Fires on any dismissal: a successful sign-in in onActivityResult, or the cancel action.
        faceSignDialog?.setOnDismissListener {
            videoPlay()
        }
    }

    private fun showLevel3SafeEducationStudyFinishDialog(studyCategory: String) {
        val context = this.context ?: return
        // A confirmation that arrives while the page is not resumed is not shown and is not queued
        // for later.
        if (!isResumed) return
        if (safeEducationDialog?.isShowing == true) return

        videoPause()

        // Confirm opens the finish page and marks a pending action; cancel only dismisses.
        val callback1 = Level3FinishDialogAction({
            safeEducationDialog?.dismiss()
        }, this)

        val callback2 = Level3FinishDialogDismissAction({
            safeEducationDialog?.dismiss()
        })

        safeEducationDialog =
            Level3SafeEducationStudyFinishDialog(context, studyCategory, callback1, callback2)
        safeEducationDialog?.show()

        safeEducationDialog?.setOnDismissListener {
            videoPlay()
        }
    }

    /** 页面回调 */
    var listener: VideoPageListener? = null


    /**
     * 文档学习开始时间
     */
    private var documentStartTime = Long.MAX_VALUE

    /** 页面可见时需要执行的回调 */
    private var pendingAction: (() -> Unit)? = null
    /** 是否有积压的回调 */
    internal var hasPendingAction = false

    /**
     * 当前计时
     */
    private var progressTimer: CountDownTimer? = null

    /**
     * 文件下载完成广播接收器
     */
    private var downloadReceiver: BroadcastReceiver? = null

    /**
     * Inflated in onCreateView; initPlayerViewTouch in another file reads ivDocumentArea from it.
     */
    internal lateinit var binding: FragmentVideoPageBinding

    /**
     * 红包结果弹窗
     */
    private lateinit var dialogBinding: DialogRedPacketResultBinding
    /**
     * Holds the delayed single-tap job. A second tap within 250 ms cancels it, so that tap becomes
     * a like instead of a play toggle.
     */
    private var likeAnimJob: Job? = null

    /**
     * 文档logo开始动画
     */
    private fun documentStartAnime() {
        // Documents only. It runs on every onResume, hides the hint, scales the document area up
        // from zero, and shows the hint only after the scale-up ends.
        if (!typeDocumentCheck()) return
        binding.ivDocumentArea.setVisible(true)
        binding.sivDocumentHint.setVisible(false)

        // 同时播放 X 和 Y 轴的缩放动画
        val animatorSet = AnimatorSet()
        val scaleAnimatorX = ObjectAnimator.ofFloat(binding.ivDocumentArea, "scaleX", 0f, 1f)
        val scaleAnimatorY = ObjectAnimator.ofFloat(binding.ivDocumentArea, "scaleY", 0f, 1f)

        // 同时播放 X 和 Y 轴的缩放动画
        animatorSet.playTogether(scaleAnimatorX, scaleAnimatorY)

        // A cancelled animation leaves the hint hidden, because only onEnd reveals it.
        animatorSet.addListener(onEnd = {
            binding.sivDocumentHint.startAnimation()
            binding.sivDocumentHint.setVisible(true)
        }, onCancel = {})

        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.duration = 500
        animatorSet.start()
    }

    /**
     * 完成学习
     */
    private fun finishStudy() {
        // 创建闭包，共用完成后的回调
        val completeCallback: () -> Unit = {
            // 开红包
            if (showRedPacket) viewModel.viewModelScope.launchWithExceptionCatch {
                // The flag lookup runs only when showRedPacket is set. Its result arrives through
                // hasReceiveRedPacketLiveData.
                viewModel.fetchRedPacketFlag(videoInfo.id, videoInfo.studyId)
            }
            // 检测今日任务是否完成
            viewModel.checkTodayTask()
        }

        // Nothing is reported unless both studyId and id are non-empty. The completion callback
        // then runs in one of three ways: at once via noDialogHandler; parked in pendingAction
        // when the view model takes the dialog path, for onResume to run once hasPendingAction is
        // set; or handed to CompleteStudyTaskErrorHandler on error.
        if (!videoInfo.studyId.isNullOrEmpty() && videoInfo.id.isNotEmpty()) {
            videoInfo.studyId?.apply {
                viewModel.viewModelScope.launchWithExceptionCatch(onError = CompleteStudyTaskErrorHandler(completeCallback)) {
                    viewModel.completeStudyTask(
                        this@apply,
                        videoInfo.id,
                        dialogHandler = { pendingAction = completeCallback },
                        noDialogHandler = { completeCallback() }
                    )
                }
            }
        }
    }

    /**
     * 获取文档自动学习完成所需的时间
     */
    private fun getFinishStudyNeedTimerWithModel(): Long {
        // Converts planFinishSecond from seconds to ms, and falls back to two minutes when it is
        // zero or negative. For example, 90 gives 90000 and -1 gives 120000.
        return if (videoInfo.planFinishSecond > 0) {
            videoInfo.planFinishSecond * 1000L
        } else 120_000L
    }

    /**
     * 切换文档显示内容
     */
    fun toggleDocument() {
        // Opens the document viewer on the top activity. It passes the URL, whether studyStatus is
        // already "01" (the value that updateDocumentStudyDuration sets on completion), and the
        // required time in whole seconds.
        val document = Intent(ActivityUtils.getTopActivity(), FileBrowserActivity::class.java)
        document.putExtra("param_url", videoInfo.videoUrl)
        document.putExtra(
            "study_status_switch",
            true
        )
        document.putExtra(
            "study_finish",
            videoInfo.studyStatus == "01"
        )
        document.putExtra(
            "study_need_time",
            getFinishStudyNeedTimerWithModel().div(1000)
        )
        ActivityUtils.getTopActivity().startActivity(document)
        // Registers the receiver once; later taps reuse it. Each FILE_DID_DOWNLOAD broadcast
        // restarts document timing at the current time, and onDestroyView unregisters the receiver
        // and clears it.
        if (downloadReceiver == null) {
            downloadReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    documentStartTime = System.currentTimeMillis()
                }

            }
            val intentFilter = IntentFilter()
            intentFilter.addAction("FILE_DID_DOWNLOAD")
            LocalBroadcastManager.getInstance(ActivityUtils.getTopActivity())
                .registerReceiver(downloadReceiver!!, intentFilter)
        }
    }

    /**
     * 切换视频显示内容
     */
    fun toggleVideo() {
        // Videos only. It flips between play and pause and shows the play icon while paused. If a
        // dialog makes videoPlay refuse, the video stays paused but the icon is still hidden.
        if (!typeVideoCheck()) return
        if (videoIsPlaying()) {
            videoPause()
            binding.ivControllerPlay.setVisible(true)
        } else {
            videoPlay()
            binding.ivControllerPlay.setVisible(false)
        }
    }

    /**
     * 文档学习类型检查
     */
    fun typeDocumentCheck(): Boolean {
        return videoInfo.fileType == "document"
    }

    /**
     * 视频学习类型检查
     */
    private fun typeVideoCheck(): Boolean {
        return videoInfo.fileType == "video"
    }

    /**
     * 文档会触发进度，进度触发超过完成时间时会同步进度到服务端
     */
    private fun updateDocumentStudyDuration() {
        // Runs on every resume. The time since the download broadcast is stored, and once it
        // reaches the required time the study is finished and recorded. For example, with 120000
        // ms required, 150000 ms elapsed finishes the study, while 60000 ms elapsed only stores
        // the duration. While no broadcast has set a start, the Long.MAX_VALUE start makes the
        // difference negative, so nothing happens.
        if (typeDocumentCheck()) {
            val documentStudyDuration = System.currentTimeMillis() - documentStartTime
            if (documentStudyDuration > 0) {
                videoInfo.documentStudyDuration = documentStudyDuration

                if (documentStudyDuration >= getFinishStudyNeedTimerWithModel()) {
                    // 完成学习
                    finishStudy()
                    // 记录时长
                    recordWatchTimes()
                    // Marks the item finished locally, so the next toggleDocument passes
                    // study_finish as true.
                    videoInfo.studyStatus = "01"
                }
                // The start is reset after each measurement, so every visit is timed from a new
                // download broadcast and time does not carry over between visits.
                documentStartTime = Long.MAX_VALUE
            }
        }
    }

    companion object {
        /**
         * Shared by every page instance in the process and keyed by getVideoKey. It holds the
         * furthest position reached, in ms, and is used to seek on the first ready state.
         */
        val videoProgressMap = hashMapOf<String, Long>()
    }

    private fun getVideoKey(): String {
        // Uses studyId when it is present and non-empty; otherwise uses id.
        return if (videoInfo.studyId.isNullOrEmpty()) videoInfo.id else videoInfo.studyId!!
    }

    /**
     * Decides which of the two placeholder views initView shows.
     */
    var isDetail: Boolean = false
    /**
     * recordWatchTimes reads needRecordWatchVideo from this fragment to choose between reporting
     * now and handing the report to listener.
     */
    var videoListFragment: VideoListFragment = VideoListFragment()

    private fun initData() {
        // The watcher list requested here fills the red-packet avatars and count in
        // initViewModel's observer.
        viewModel.getWatchVideoWorkerList(videoInfo.id)
        ImageLoaderUtils.loadCircleImageWithBorder(
            videoInfo.publisher?.headImg ?: "https://static.example/img/default-face.png",
            binding.ivAvatar
        )
        binding.tvPublisherName.text = videoInfo.publisher?.name
        binding.tvLikeCount.text = videoInfo.likeNum.toString()
        binding.tvViewCount.text = videoInfo.viewCounts.toString()

        // studyDescription is used when it is non-empty; otherwise the plain description is used.
        val desc = if (videoInfo.studyDescription.isNullOrEmpty()) {
            videoInfo.description
        } else videoInfo.studyDescription!!
        setDesc(desc)
        setTags()

        setLike(videoInfo.likeVideo)

        // This only warns; the loading above still proceeds offline.
        if (!AppApplication.networkConnected) {
            ToastUtils.showLong("网络不给力")
        }
    }

    /**
     * 初始化播放效果
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initPlayerView() {
        // Without a context, neither the touch listener nor the player is set up.
        val c = this.context ?: return
        binding.touchArea.setOnTouchListener { _, motionEvent ->
            // 是视频还未完成首次进度跳转时不允许进行手势操作
            if (typeVideoCheck() && initialSeekPending) return@setOnTouchListener false


            // 检测是否为双击
            if (System.currentTimeMillis() - lastClickTime < 250L) {
                // 双击点赞逻辑
                Logger.t("VideoPageFragment").d("initPlayerView: 双击点赞")
                // A tap within 250 ms of the previous one is a double tap. Cancelling the pending
                // single-tap job before its delay ends means that tap never toggles playback.
                if (likeAnimJob?.isActive == true) likeAnimJob?.cancel()
                // 触发点赞动画
                likeAction(true)
            } else {
                // 单击事件
                likeAnimJob = LifecycleUtils.getLifecycleScope(this).launchWithExceptionCatch {
                    // Runs in the lifecycle scope after initPlayerViewTouch's 250 ms wait, so a
                    // following tap can still cancel it.
                    initPlayerViewTouch(this@VideoPageFragment, motionEvent)
                }
            }
            // 更新上次点击时间
            lastClickTime = System.currentTimeMillis()
            // Returning false leaves the event unconsumed, so the touch area's own handling still
            // runs.
            false
        }
        // Built once per view and released in onDestroyView. Document items also get a player, but
        // the video* helpers skip them.
        val player = ExoPlayer.Builder(c).build()

        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                Logger.t("VideoPageFragment")
                    .d("onPlaybackStateChanged() called with: state = [$playbackState]")
                when (playbackState) {
                    // 媒体播放器等待准备播放数据
                    ExoPlayer.STATE_IDLE -> {}

                    // 播放器正在加载数据
                    ExoPlayer.STATE_BUFFERING -> {
                        showLoading()
                    }

                    // 播放器能够立即播放从当前位置开始的媒体。
                    ExoPlayer.STATE_READY -> {
                        // Seeking here happens only on the first ready state. The target is the
                        // saved furthest position from videoProgressMap, or 0, and the touch
                        // listener accepts taps once the flag clears. The watch-start point is
                        // taken from the same value only if it is unset. For example, a saved
                        // 45000 ms makes both the seek target and the start point 45000, so
                        // recordWatchTimes measures from that resume point.
                        hideLoading()
                        // 获得上次的播放进度
                        val seekTo = videoProgressMap[getVideoKey()]
                        Logger.t("VideoPageFragment")
                            .d("VideoPageFragment", "onPlaybackStateChanged: seekTo:${seekTo}")
                        if (initialSeekPending) {
                            initialSeekPending = false
                            if (videoInfo.videoWatchDurationStartPoint ==null){
                                videoInfo.videoWatchDurationStartPoint = seekTo
                            }
                            videoSeek(seekTo ?: 0)
                        }
                        // Restarts on every ready state, for example after buffering;
                        // startProgressListener cancels any earlier loop first.
                        startProgressListener()
                        // 人脸签到弹窗出现时暂停视频
                        if (faceSignDialog?.isShowing == true) videoPause()
                    }

                    // 播放器已完成媒体播放
                    ExoPlayer.STATE_ENDED -> {
                        onVideoEnd()
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                Logger.t("VideoPageFragment")
                    .d("onPlayerError() called with: error = [$error]")
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                Logger.t("VideoPageFragment")
                    .d("VideoPageFragment", "onTimelineChanged() called with: timeline = [$timeline], reason = [$reason]")
            }
        })
        Logger.t("VideoPageFragment").d("initPlayerView: videoUrl:${videoInfo.videoUrl}")
        // Without a URL, no media item is set.
        videoInfo.videoUrl?.let { player.setMediaItem(MediaItem.fromUri(it)) }

        // 播放器控件是否显示
        if (typeVideoCheck() && PreferenceStore.getInstance()
                .getBoolean("sp_video_controller")
        ) binding.playerView.showController()
        binding.playerView.player = player

        // Videos are prepared and started at once, subject to videoPlay's dialog check.
        if (typeVideoCheck()) {
            videoPrepare()
            videoPlay()
            // Polls once a second for a mid-play finish. Only videos with a positive
            // planFinishSecond qualify. Passing that point reports completion and watch time once,
            // and then the flag and the cancel stop further checks. For example, planFinishSecond
            // 30 fires on the first tick past 30000 ms. onDestroyView cancels the timer.
            progressTimer =
                object :
                    CountDownTimer(Long.MAX_VALUE, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        if ((videoWatchingNeedReport() && !videoInfo.didVideoMidwayFinishReport) && videoCurrentPosition() > videoInfo.planFinishSecond * 1000) {
                            finishStudy()
                            recordWatchTimes()
                            videoInfo.didVideoMidwayFinishReport = true
                            progressTimer?.cancel()
                        }
                    }

                    override fun onFinish() {}

                }.start()
        }

        // 检测是否需要人脸签到
        checkNeedFaceSign()
    }

    /**
     * Does nothing when no red-packet dialog exists; otherwise it fills the newly inflated result
     * layout held in dialogBinding.
     */
    private fun initRedPacketResultDialog(result: RedPacketResult) {
        val d = redPacketDialog ?: return

        // A non-null, non-zero amount shows the win layout with the formatted amount; null or 0.0
        // shows the empty-result layout.
        if (result.amount != null && result.amount != 0.0) {
            dialogBinding.ivResult.setImageResource(R.drawable.img_result_on)
            // 获取标题的布局参数
            val paramsTitle = dialogBinding.tvTitle.layoutParams as ConstraintLayout.LayoutParams // 转换为ConstraintLayout.LayoutParams
            paramsTitle.topMargin = DensityUtils.dp2px(68f) // 设置顶部外边距为68dp
            // 注意：尽管dp是设备无关的像素单位，但在实际布局中，最终显示时仍需转换为像素。
            dialogBinding.tvTitle.text = "收获颇丰"
            dialogBinding.btnAction.text = "收下红包"
            // The bottom tip appears only for a first win. In that case the button's bottom margin
            // is 15dp; otherwise it is 30dp.
            dialogBinding.tvBottomTips.setVisible(result.isFirst)

            val params = dialogBinding.btnAction.layoutParams as ConstraintLayout.LayoutParams
            // 修改底部外边距
            if (!result.isFirst) {
                // 设置底部外边距为30dp
                params.bottomMargin = DensityUtils.dp2px(30f)
            } else {
                params.bottomMargin = DensityUtils.dp2px(15f)
            }

            dialogBinding.tvMessage.text = result.amount.completeDecimal()
        } else {
            dialogBinding.ivResult.setImageResource(R.drawable.img_result_off)
            // 获取标题的布局参数
            val paramsTitle = dialogBinding.tvTitle.layoutParams as ConstraintLayout.LayoutParams // 转换为ConstraintLayout.LayoutParams
            paramsTitle.topMargin = DensityUtils.dp2px(48f) // 设置顶部外边距为48dp
            // 注意：尽管dp是设备无关的像素单位，但在实际布局中，最终显示时仍需转换为像素。
            dialogBinding.tvTitle.text = "再接再厉"
            dialogBinding.btnAction.text = "继续观看视频"
            dialogBinding.tvMessage.text = "抢光了"
        }

        // In both outcomes the button only closes the dialog. The dismiss listener set in
        // showReceiveRedPacketDialog then posts video-end and resumes playback.
        dialogBinding.btnAction.clickWithTrigger(action = RedPacketResultDismissListener(d))
    }

    private fun initView() {
        // Both tab buttons get actions that do nothing.
        binding.btnTabVideo.clickWithTrigger(action = InitViewConstraintListener)
        binding.btnTabDetail.clickWithTrigger(action = InitViewImageListener)
        binding.viewPlaceholderTab.setVisible(!isDetail)
        binding.viewPlaceholderDetail.setVisible(isDetail)
        // 点赞
        binding.ivLike.clickWithTrigger(action = { likeAction() })
        // 进入卡友详情
        binding.rlAuthor.clickWithTrigger(action = {
            NativeRouter.startNativeContainerActivity("/worker_edu/user?userId=${videoInfo.publisher?.userId}")
        })
        // 添加可点击区域有焦点
        binding.tvTags.movementMethod = LinkMovementMethod.getInstance()

        // 播放初始化
        initPlayerView()

        // 初始化文档
        if (typeDocumentCheck()) {
            // Documents hide the player, play icon and progress bar and show the logo and content.
            // The tappable area stays hidden until documentStartAnime brings it in on resume.
            binding.playerView.setVisible(false)
            binding.ivControllerPlay.setVisible(false)
            binding.flProgress.setVisible(false)
            // logo区域
            binding.ivDocumentLogo.setVisible(true)
            binding.rlDocumentContent.setVisible(true)
            binding.ivDocumentArea.setVisible(false)
            binding.sivDocumentHint.setVisible(false)
            // Only the "pdf" extension gets specific images set here; other extensions get none.
            if (videoInfo.extensionName == "pdf") {
                binding.ivDocumentArea.setImageBitmap(
                    BitmapFactory.decodeResource(
                        resources,
                        R.drawable.img_center_pdf
                    )
                )
                binding.ivDocumentLogo.setImageBitmap(
                    BitmapFactory.decodeResource(
                        resources,
                        R.drawable.img_logo_pdf
                    )
                )
            }
        }
    }

    private fun initViewModel() {
        // Scoped to this fragment, so each page has its own view model. The worker id is set
        // before any request is made.
        viewModel = ViewModelProvider(this)[VideoViewModel::class.java]
        viewModel.setWorkerId(workerId)
        // Like results are ignored here; likeAction has already updated the UI before the call.
        viewModel.videoLikeLiveData.observe(viewLifecycleOwner) {
        }

        viewModel.watchVideoListLiveData.observe(viewLifecycleOwner) {
            // The list is stored before the early return, so an empty list still replaces the old
            // one for the red-packet dialog.
            redPacketList = it
            val avatarList = it.list?.map { video ->
                video.headImg ?: "https://static.example/img/default-face.png"
            }
            // Stops when there are no avatars. Up to three are shown: a list of two shows avatars
            // 1 and 2 and hides 3. Missing head images use the default face image.
            if (avatarList.isNullOrEmpty()) return@observe
            binding.viewAvatarPlaceholder.setVisible(avatarList.isNotEmpty())
            binding.ivRedAvatar1.setVisible(avatarList.isNotEmpty())
            binding.ivRedAvatar2.setVisible(avatarList.size >= 2)
            binding.ivRedAvatar3.setVisible(avatarList.size >= 3)
            ImageLoaderUtils.loadImage(avatarList[0], binding.ivRedAvatar1, true)
            if (avatarList.size >= 2) ImageLoaderUtils.loadImage(avatarList[1], binding.ivRedAvatar2, true)
            if (avatarList.size >= 3) ImageLoaderUtils.loadImage(avatarList[2], binding.ivRedAvatar3, true)
            binding.tvRedPacketCount.text =
                "${it.total}人在一起学习 抢红包"
        }

        viewModel.redPacketResultLiveData.observe(viewLifecycleOwner) { result ->
            EventBusHolder.getDefault().post(RedPacketEvent())
            // isFirst is true while the stored hasRedPacketMoney flag is unset. A positive amount
            // sets the flag, so later results are not first.
            result.isFirst =
                PreferenceStore.getInstance().getBoolean("hasRedPacketMoney", false).not()
            // 如果领取到金额就不算第一次了
            if ((result.amount ?: 0.0) > 0) {
                PreferenceStore.getInstance().put("hasRedPacketMoney", true)
            }
            showNumStopAnim(result)
        }

        // false opens the grab dialog; true skips it and posts the video-end event directly.
        val hasReceiveRedPacketLiveDataObserver: (Boolean) -> Unit = { hasReceive: Boolean ->
            if (!hasReceive) {
                // 数据请求成功之后再展示红包弹窗
                showReceiveRedPacketDialog()
            } else {
                EventBusHolder.getDefault().post(VideoPageEvent(VideoPageEvent.FLAG_VIDEO_END))
            }
        }
        viewModel.hasReceiveRedPacketLiveData.observe(viewLifecycleOwner, hasReceiveRedPacketLiveDataObserver)

        val taskCompletedLiveDataObserver: (Boolean) -> Unit = { taskCompleted: Boolean ->
            if (taskCompleted) {
                showTaskCompletedDialog()
            }
        }
        viewModel.taskCompletedLiveData.observe(viewLifecycleOwner, taskCompletedLiveDataObserver)

        // 接口异常时关闭红包弹窗
        viewModel.redPacketErrLiveData.observe(viewLifecycleOwner) {
            // Acts only while the dialog is showing. Dismissing it also triggers the dialog's
            // listener, which posts video-end and resumes playback.
            if (redPacketDialog?.isShowing == true) {
                ToastUtils.showShort("网络异常")
                redPacketDialog?.dismiss()
            }
        }

        // Every emission tries to show the sign-in dialog; showFaceSignDialog ignores the emission
        // while one is already showing.
        viewModel.needFaceSignLiveData.observe(viewLifecycleOwner) {
            showFaceSignDialog()
        }

        val needSignConfirmLiveDataObserver: (String) -> Unit = { studyCategory: String ->
            showLevel3SafeEducationStudyFinishDialog(studyCategory)
        }
        viewModel.needSignConfirmLiveData.observe(viewLifecycleOwner, needSignConfirmLiveDataObserver)
    }

    /**
     * 点赞，双击时已点赞则只播放动画
     */
    private fun likeAction(fromDoubleTap: Boolean = false) {
        // A double tap never unlikes: on an already-liked item it only replays the animation. Taps
        // on the like icon always toggle.
        if (fromDoubleTap) {
            // 如果双击时已经是点赞了的就不重新设置
            if (videoInfo.likeVideo) {
                binding.ivLikeAnim.setVisible(true)
                binding.ivLikeAnim.resumeAnimation()
                return
            }
        }
        videoInfo.likeVideo = !videoInfo.likeVideo
        // The local state changes before the server call. The count is clamped at 0: unliking at 0
        // first gives -1, then 0.
        videoInfo.likeNum =
            if (videoInfo.likeVideo) videoInfo.likeNum + 1 else videoInfo.likeNum - 1
        videoInfo.likeNum = if (videoInfo.likeNum < 0) 0 else videoInfo.likeNum
        setLike(videoInfo.likeVideo)
        viewModel.likeVideo(videoInfo.id, videoInfo.likeVideo)

        // The animation plays only when the new state is liked.
        if (videoInfo.likeVideo) {
            binding.ivLikeAnim.setVisible(true)
            binding.ivLikeAnim.resumeAnimation()
        }
    }

    /**
     * Videos with a negative planFinishSecond report at the end. Others finish here only when the
     * plan point lies beyond the content, because the mid-play timer can never reach that point.
     * For example, a 600 s plan on a 300000 ms video finishes here. Watch time is recorded in
     * every case.
     */
    private fun onVideoEnd() {
        if (!videoFinishNeedReport()) {
            val seekPlanTimerPosition = videoInfo.planFinishSecond * 1000L
            val duration = binding.playerView.player?.contentDuration ?: 0
            // 自动学习跳过统计时间
            if (seekPlanTimerPosition > duration) {
                finishStudy()
            }
        } else {
            // 完成学习
            finishStudy()
        }

        recordWatchTimes()

        // Videos then loop from 0. This makes the next position smaller than the watch-start
        // point, which recordWatchTimes handles by reporting the whole position.
        if (typeVideoCheck()) {
            // 重置播放位置并重新播放
            videoSeek(0)
            videoPlay()
        }
    }

    /**
     * 点击开始抢红包时播放背景音乐
     */
    private fun playRedPacketReadyMusic() {
        val context = this.context ?: return
        // One player is reused across grabs. It loops the ready music until showNumStopAnim, the
        // dialog dismissal or onPause pauses it, and it is released in onDestroyView.
        redPacketPlayer = redPacketPlayer ?: SimpleExoPlayer.Builder(context).build()
        redPacketPlayer?.repeatMode = Player.REPEAT_MODE_ONE
        val rawResourceUri =
            Uri.parse("android.resource://${AppApplication.instance.packageName}/${R.raw.red_packet_ready_music}")

        redPacketPlayer?.setMediaItem(MediaItem.fromUri(rawResourceUri))
        redPacketPlayer?.prepare()
        redPacketPlayer?.play()
    }

    /**
     * 记录 视频key - > 视频播放进度
     */
    private fun recordLocalVideoProgress(currentPosition: Long) {
        Logger.t("VideoPageFragment")
            .d("VideoPageFragment", "recordLocalVideoProgress() called with: videoId:${videoInfo.id} currentPosition = [$currentPosition]")

        val key = getVideoKey()
        // Keeps only the furthest position, so seeking backwards never lowers the resume point.
        // For example, a saved 60000 with a current 20000 leaves 60000.
        if (currentPosition > (videoProgressMap[key] ?: 0L)) {
            videoProgressMap[key] = currentPosition
        }

    }

    /**
     * 记录观看时长
     */
    private fun recordWatchTimes() {
        // Documents use the stored study duration; videos use the live player position, or 0
        // without a player.
        val currentPosition = if (typeDocumentCheck()) {
            videoInfo.documentStudyDuration
        } else {
            // 没有播放器时为0
            binding.playerView.player?.currentPosition ?: 0
        }

        // 文档直接上报，视频上报与起始点的差值
        val keepPosition = if (!typeDocumentCheck()) {
            // Videos report the time since the watch-start point. When the position is not past
            // that point, as after looping to 0, the whole position is reported. For example,
            // start 45000 and position 105000 report 60 s, while start 105000 and position 20000
            // report 20 s.
            val tempStartPosition = videoInfo.videoWatchDurationStartPoint ?: 0

            if (currentPosition > tempStartPosition) currentPosition - tempStartPosition else currentPosition

        } else currentPosition

        // Integer division drops partial seconds. Under one second nothing is reported, and the
        // start point stays unchanged.
        var keepPositionSeconds = keepPosition / 1000
        if (keepPositionSeconds > 0) {

            // After a report, the video start point moves to the reported position, so the same
            // span is not counted again.
            val recordWatchTimesAction: () -> Unit = {
                viewModel.recordWatchVideo(
                    videoInfo.id,
                    keepPositionSeconds,
                    videoInfo.studyId
                )
                // 上报完毕更新当前位置
                if (typeVideoCheck()) videoInfo.videoWatchDurationStartPoint = currentPosition
            }

            // Reports now when the list fragment allows it. Otherwise the action is handed to
            // listener, and with no listener nothing is reported.
            if (videoListFragment.needRecordWatchVideo) {
                recordWatchTimesAction()
            } else listener?.recordWatchDurationNotReady(recordWatchTimesAction)
        }
    }

    private fun setTags() {
        val types = videoInfo.videoTypeList
        val categories = videoInfo.categories
        // Nothing is set when both lists are null or empty.
        if (types.isNullOrEmpty() && categories.isNullOrEmpty()) return
        val videoTypeList: MutableList<VideoType> = mutableListOf()
        videoInfo.videoTypeList?.let { videoTypeList.addAll(it) }
        // Categories are added only when allCategory is false. They are flagged isCategory, so
        // their click searches by name alone.
        if (!videoInfo.allCategory) {
            videoInfo.categories?.map { category ->
                VideoType(category.categoryCode, category.categoryName).apply {
                    this.isCategory =
                        true
                }
            }?.let { videoTypeList.addAll(it) }
        }

        // Each tag is "#name " with a clickable span over "#name", leaving out the trailing space.
        // For example, tag "A" at start 0 spans 0 to 2.
        val spannableStringBuilder = SpannableStringBuilder()
        val clickableSpanList = mutableListOf<Pair<Int, Int>>()
        videoTypeList.forEach { videoType ->
            val start = spannableStringBuilder.length
            spannableStringBuilder.append("#").append(videoType.videoTypeName).append(" ")
            val end = spannableStringBuilder.length - 1
            spannableStringBuilder.setSpan(
                VideoTypeClickableSpan(videoType),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            clickableSpanList.add(Pair(start, end))
        }


        // Measures the plain text at 15sp to estimate whether it fits on one line of the screen
        // width minus 26dp.
        val textPaint = Paint()
        val textSize = DensityUtils.sp2px(15f).toFloat()
        textPaint.textSize = textSize

        val flexSpacing = DensityUtils.dp2px(26f)
        val oneLineWidth = ScreenUtils.getAppScreenWidth() - flexSpacing
        val measureTextWidth = textPaint.measureText(spannableStringBuilder.toString())
        val measureWidth = measureTextWidth + flexSpacing
        val oneLinePercent = oneLineWidth / measureWidth
        Logger.t("VideoPageFragment").d("VideoPageFragment", "setTags: oneLineWidth:${oneLineWidth} measureWidth:${measureWidth} oneLinePercent:${oneLinePercent}")

        // 一行放不下，需要展示省略号
        if (measureWidth / oneLineWidth > 1f) {
            // Keeps the fraction of characters that fits, trims four more, then adds "...". For
            // example, 100 characters measuring twice the line width keep 50, shown as 46 plus
            // "...".
            val showLength = (spannableStringBuilder.length * oneLinePercent).toInt()
            binding.tvTags.text =
                SpannableStringBuilder(spannableStringBuilder.subSequence(0, showLength - 4)).append(
                    "..."
                )
        } else binding.tvTags.text = spannableStringBuilder

    }

    /**
     * 设置描述文本
     */
    private fun setDesc(desc: String) {
        val textPaint = Paint()
        val textSize = DensityUtils.sp2px(15f).toFloat()
        textPaint.textSize = textSize

        // 8*2 + 7*2
        val horizontalPadding = DensityUtils.dp2px(30f)

        // The measured width is compared with the screen width minus padding to estimate how many
        // lines the description needs.
        val descWidth = textPaint.measureText(desc) + horizontalPadding * 2

        val oneLineWidth = ScreenUtils.getAppScreenWidth() - horizontalPadding

        Logger.t("VideoPageFragment")
            .d("setDesc: descWidth:${descWidth} oneLineWidth:${oneLineWidth}")

        // Over two lines, the text keeps the share of characters that fits in two lines, minus
        // five, and the expand icon restores the full text. For example, 300 characters measuring
        // three line widths keep 200, shown as 195 plus "...".
        if (descWidth / oneLineWidth > 2f) {
            val showLength = (desc.length * (oneLineWidth * 2f / descWidth)).toInt()
            binding.tvDescription.text = desc.subSequence(0, showLength - 5)
            binding.tvDescription.append("...")
            binding.ivExpand.setVisible(true)
            binding.ivExpand.clickWithTrigger(action = {
                binding.tvDescription.text = desc
                binding.ivExpand.setVisible(false)
            })
        } else {
            binding.ivExpand.setVisible(false)
            binding.tvDescription.text = desc
        }
    }

    private fun setLike(like: Boolean) {
        // Also refreshes the count text, so callers update likeNum before calling it.
        if (like) binding.ivLike.setImageResource(R.drawable.icon_liked)
        else binding.ivLike.setImageResource(R.drawable.icon_not_like)
        binding.tvLikeCount.text = videoInfo.likeNum.toString()
    }

    private fun showLoading() {
        // While buffering, the progress bar is replaced by the stretching loading bar; hideLoading
        // reverses the swap.
        binding.pbProgress.setVisible(false)
        binding.viewLoading.setVisible(true)
        startLoadingAnim()
    }

    private fun startLoadingAnim() {
        // 停止可能存在的旧动画
        stopLoadingAnim()

        val maxWidth = ScreenUtils.getAppScreenWidth()
        // Grows the loading bar from 1 px to screen width every 500 ms, repeating up to 10000
        // times. stopLoadingAnim removes the update listener and cancels.
        loadingAnimator = ValueAnimator.ofInt(1, maxWidth).apply {
            addUpdateListener { animation ->
                val width = animation.animatedValue as Int
                val params = binding.viewLoading.layoutParams as? FrameLayout.LayoutParams
                params?.width = width
                binding.viewLoading.layoutParams = params
            }
            repeatCount = 10000
            duration = 500
        }

        loadingAnimator?.start()
    }

    private fun stopLoadingAnim() {
        loadingAnimator?.removeAllUpdateListeners()
        loadingAnimator?.cancel()
        loadingAnimator = null
    }

    private fun hideLoading() {
        binding.pbProgress.setVisible(true)
        binding.viewLoading.setVisible(false)
        stopLoadingAnim()
    }

    /**
     * Shown only when a context exists, the page is resumed and no red-packet dialog is already
     * open; playback pauses first.
     */
    private fun showReceiveRedPacketDialog() {
        val c = context ?: return
        if (!isResumed) return
        if (redPacketDialog?.isShowing == true) return
        videoPause()

        // The dialog's action grabs the packet; the result comes back through
        // redPacketResultLiveData into showNumStopAnim.
        redPacketDialog = RedPacketReceiveDialog(c, redPacketList) {
            viewModel.grabRedPacket(videoInfo.studyId, videoInfo.id)
        }
        redPacketDialog?.show()
        playRedPacketReadyMusic()
        // Shows a random number in [0, 60) every 100 ms until the job is cancelled by
        // showNumStopAnim, by dismissal or by the lifecycle scope.
        redPacketJob =
            LifecycleUtils.getLifecycleScope(this).launchWithExceptionCatch {
                delay(100)
                // 随机摇数字动画
                while (true) {
                    val number = Random.nextDouble(0.0, 60.0)
                    redPacketDialog?.setNumber(number)
                    delay(100)
                }
            }
        // Any dismissal posts video-end, pauses the music, stops the number loop, and resumes
        // playback unless another dialog blocks it.
        redPacketDialog?.setOnDismissListener {
            EventBusHolder.getDefault().post(VideoPageEvent(VideoPageEvent.FLAG_VIDEO_END))
            redPacketPlayer?.pause()
            if (redPacketJob?.isActive == true) redPacketJob?.cancel()
            videoPlay()
        }
    }

    /**
     * 显示抢红包的数字，并停止上下摇动的数字
     */
    private fun showNumStopAnim(result: RedPacketResult) {
        // Pauses the music, disables the clDialog view against repeated taps, and stops the number
        // loop. It plays a sound for a positive amount, then swaps in a newly inflated result
        // layout.
        redPacketPlayer?.pause()

        // 防连点
        val dismissButton = redPacketDialog?.window?.findViewById<View>(R.id.clDialog)
        dismissButton?.isEnabled = false

        if (redPacketJob?.isActive == true) redPacketJob?.cancel()

        if ((result.amount ?: 0.0) > 0) {
            SoundPlayer.ring(AppApplication.instance, R.raw.too_bad_cache)
        }

        // Reassigned for each result. initRedPacketResultDialog reads this binding, so it runs
        // after the swap.
        dialogBinding = DialogRedPacketResultBinding.inflate(layoutInflater)

        redPacketDialog?.window?.setContentView(dialogBinding.root)

        initRedPacketResultDialog(result)
    }

    /**
     * 显示今日任务完成的弹窗
     */
    private fun showTaskCompletedDialog() {
        val c = context ?: return
        val messageDialog = MessageDialog(c, "恭喜您已完成今日任务", "继续上滑为您推荐更多视频")
        // The lifecycle-scoped job closes the dialog after 3 s; closing it earlier cancels the job
        // through the listener below.
        val taskCompletedDismissJob = LifecycleUtils.getLifecycleScope(this).launchWithExceptionCatch {
            dismissTaskCompletedDialog(messageDialog)
        }
        messageDialog.setOnDismissListener {
            // 弹窗关闭时取消自动关闭任务
            if (!taskCompletedDismissJob.isCancelled && !taskCompletedDismissJob.isCompleted) taskCompletedDismissJob.cancel()
        }
        messageDialog.show()
    }


    private fun startProgressListener() {
        // Videos only. Restarts a one-second loop that saves the furthest position and updates the
        // bar once the duration is known; the values are in ms. For example, at 42000 of 120000
        // the bar max is 120000 and progress is 42000.
        if (!typeVideoCheck()) return
        stopProgressListener()

        progressJob =
            LifecycleUtils.getLifecycleScope(this).launchWithExceptionCatch {
                while (isActive) {
                    delay(1000)
                    val seconds = videoCurrentPosition()
                    val sum = videoContentDuration()

                    recordLocalVideoProgress(seconds)
                    // 更新进度条
                    if (sum > 0) {
                        binding.pbProgress.max = sum.toInt()
                        binding.pbProgress.progress = seconds.toInt()
                    }
                }
            }
    }

    private fun stopProgressListener() {
        // Cancels only a job that is still running; a null job is left alone.
        if (progressJob?.isCancelled == true || progressJob?.isCompleted == true) return
        progressJob?.cancel()
    }


    fun pauseVideo() {
        // Videos only: pauses, calls the player view's onResume and clears the loading bar.
        if (!typeVideoCheck()) return
        videoPause()
        videoOnResume()
        hideLoading()
    }

    fun resumeVideo() {
        // Videos only: plays unless a dialog blocks it, hides the play icon and calls the player
        // view's onResume.
        if (!typeVideoCheck()) return
        videoPlay()
        binding.ivControllerPlay.setVisible(false)
        videoOnResume()
    }

    fun videoListFragmentOnResume(){
        // Moves the watch-start point to the current position, so watch time from before this call
        // is not reported again.
        if (typeVideoCheck()) {
            videoInfo.videoWatchDurationStartPoint = binding.playerView.player?.currentPosition
        }
    }


    // ==================== ExoPlayer 统一管理 ====================
    // 封装所有视频播放状态检测，统一分支逻辑

    /** 播放视频（有弹窗显示时不播放） */
    private fun videoPlay() {
        // Each dialog's dismiss listener calls this again once that dialog closes.
        if (typeVideoCheck() && redPacketDialog?.isShowing != true && faceSignDialog?.isShowing != true && safeEducationDialog?.isShowing != true) binding.playerView.player?.play()
    }
    /** 暂停视频 */
    private fun videoPause() { if (typeVideoCheck()) binding.playerView.player?.pause() }
    /** 准备播放 */
    private fun videoPrepare() { if (typeVideoCheck()) binding.playerView.player?.prepare() }
    /** 跳转到指定位置(ms) */
    private fun videoSeek(ms: Long) { if (typeVideoCheck()) binding.playerView.player?.seekTo(ms) }
    /** PlayerView恢复 */
    private fun videoOnResume() { if (typeVideoCheck()) binding.playerView.onResume() }
    /** 是否正在播放 */
    private fun videoIsPlaying() = typeVideoCheck() && binding.playerView.player?.isPlaying == true
    /** 内容总时长(ms)，非视频时为0 */
    private fun videoContentDuration() = if (typeVideoCheck()) binding.playerView.player?.contentDuration ?: 0 else 0L
    /** 当前播放位置(ms)，非视频时为0 */
    private fun videoCurrentPosition() = if (typeVideoCheck()) binding.playerView.player?.currentPosition ?: 0 else 0L
    /** 是否为播放结束后需要上报的视频（planFinishSecond<0） */
    private fun videoFinishNeedReport() =
        videoInfo.fileType == "video" && videoInfo.planFinishSecond < 0
    /** 是否为播放中途需要上报的视频（planFinishSecond>0） */
    private fun videoWatchingNeedReport() =
        videoInfo.fileType == "video" && videoInfo.planFinishSecond > 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the FaceSignActivity launch in CameraPermissionCallback. A result
        // code of 1 closes the dialog, whose dismiss listener resumes playback.
        if (requestCode == 1 && resultCode == 1) {
            faceSignDialog?.dismiss()
            ToastUtils.showYzwToast("签到成功")
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVideoPageBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        Logger.t("VideoPageFragment").d("onDestroyView: videoId:${videoInfo.id}")
        // Releases both players, cancels the mid-play timer and unregisters the download receiver.
        // Clearing the receiver lets toggleDocument register a new one for a later view.
        binding.playerView.player?.release()
        redPacketPlayer?.release()
        redPacketPlayer = null
        progressTimer?.cancel()
        downloadReceiver?.let {
            LocalBroadcastManager.getInstance(AppApplication.instance).unregisterReceiver(it)
        }
        downloadReceiver = null
        super.onDestroyView()
    }

    override fun onPause() {
        Logger.t("VideoPageFragment").d("onPause: videoId:${videoInfo.id}")
        // The red-packet and safety dialogs check this flag, so they are not shown while paused.
        // Watch time is reported on every pause.
        isResumed = false
        recordWatchTimes()
        // 停止视频播放
        pauseVideo()
        stopProgressListener()
        // 暂停红包音乐
        redPacketPlayer?.pause()
        super.onPause()
    }

    override fun onResume() {
        Logger.t("VideoPageFragment").d("onResume: videoId:${videoInfo.id}")
        super.onResume()
        // Sets the flag those dialogs require, then resumes video, settles document time, restarts
        // progress polling and runs the document animation.
        isResumed = true
        resumeVideo()
        updateDocumentStudyDuration()
        startProgressListener()
        documentStartAnime()
        // 回放积压的回调
        if (hasPendingAction) {
            // Runs only when hasPendingAction is set. The flag is cleared in either case, while
            // pendingAction survives when the flag was false.
            pendingAction?.invoke()
            pendingAction = null
        }
        hasPendingAction = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel must come first, because initView (through checkNeedFaceSign) and initData
        // use viewModel.
        initViewModel()
        initView()
        initData()
    }

    private class FunctionObserver(val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) = function(value)
        override fun equals(you: Any?): Boolean = you is Observer<*> && you is FunctionAdapter && functionDelegate == you.functionDelegate
        override fun hashCode(): Int = functionDelegate.hashCode()
        override fun getFunctionDelegate(): Function<*> = function
    }
    /**
     * 标签的ClickableSpan
     */
    private class VideoTypeClickableSpan(val type: VideoType) :
        ClickableSpan() {
        /**
         * Category tags search by name alone; type tags also pass their videoType.
         */
        override fun onClick(widget: View) {
            Logger.t("VideoPageFragment").d("onClick: tag:$type")
            if (type.isCategory){
                NativeContainerRouter.startNativeContainerActivity("/worker_edu/search?searchText=${type.videoTypeName}")
            }else {
                NativeContainerRouter.startNativeContainerActivity("/worker_edu/search?videoType=${type.videoType}&searchText=${type.videoTypeName}")
            }
        }

        /**
         * Draws tags in the report_window_normal colour without an underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = AppApplication.instance.resources.getColor(R.color.report_window_normal)
            ds.isUnderlineText = false
        }
    }
}
