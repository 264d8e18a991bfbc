/*
 * Shows a vertical ViewPager2 of video pages that appears only once the view model reports
 * certification. When certification arrives, the pager and the first request are set up. Each
 * batch is then added after or before the list, and selecting a page near either end asks for the
 * next or the previous page. firstPage, lastPage and loadMore are shared between the request
 * methods and the list observer, so the direction must be set before each request. Child pages can
 * queue watch-duration actions, which run only after the fragment has stayed resumed for 5
 * seconds.
 */
package cn.solbedor.laborxmajor.ui.video

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.VideoInfo
import cn.solbedor.laborxmajor.entity.VideoRequestInfo
import cn.solbedor.laborxmajor.event.RedPacketEvent
import cn.solbedor.laborxmajor.event.RefreshCacheEvent
import cn.solbedor.laborxmajor.event.VideoPageEvent
import cn.solbedor.laborxmajor.module.Model_router
import cn.solbedor.laborxmajor.ui.view.dialog.RedPacketTipsDialog
import cn.solbedor.laborxmajor.utils.YzwDialogProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppCoroutineScope
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBusHolder
import unnamed.FragmentVideoListBinding
import com.orhanobut.logger.Logger
import unnamed.PreferenceStore
import unnamed.RouterFragmentFactory
import unnamed.VideoPageListener
import unnamed.YzwRouter
import unnamed.clickWithTrigger
import unnamed.setVisible

/**
 * 视频列表
 * isDetail: 是否为视频详情页面
 */
class VideoListFragment(val isDetail: Boolean = false,
                        val videoRequestInfo: VideoRequestInfo? = null) : Fragment(), VideoPageListener {
    /**
     * Timer started in onResume. It is cancelled in onPause, so recording turns on only after 5
     * uninterrupted seconds in the resumed state.
     */
    private var workJob: Job? = null
    /**
     * Public flag, set true only by the resume timer and reset on pause and onCreate.
     */
    var needRecordWatchVideo: Boolean = false
    private lateinit var viewModel: VideoViewModel
    private lateinit var binding: FragmentVideoListBinding
    private val videoList = ArrayList<VideoInfo>()
    private val fragments = ArrayList<Fragment>()
    /**
     * Loaded pages are firstPage up to lastPage - 1; lastPage is the next page to fetch forwards.
     * Example: starting page 3 gives 3/3, the first batch makes lastPage 4, and a prepend makes
     * firstPage 2.
     */
    private var firstPage = 1
    private var lastPage = 1

    /**
     * Batch size per request. checkLoadData also uses it to estimate how many items are loaded,
     * assuming every batch is full.
     */
    private var pageSize: Int = 3

    /**
     * Chooses the request in loadData; 0 and any value not listed there fall to the recommended
     * list.
     */
    private var requestType: Int = 0

    /**
     * True appends the next batch and false prepends the previous one; the list observer reads it
     * when the batch arrives.
     */
    private var loadMore = true

    private val disposables = CompositeDisposable()

    /**
     * Gates the list observer and keeps checkCertification from asking again once passed.
     */
    private var certified = false

    /**
     * 是否已领取红包
     */
    private var redPacketReceived = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVideoListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initView()
        // Runs after initViewModel, since viewModel is lateinit.
        if (videoRequestInfo?.clearToken == true) {
            viewModel.clearToken()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the banner, which onStop halts, but only if it has data and is not already
        // running.
        if ((binding.textBanner?.dataSize ?: 0) > 0 && binding.textBanner?.isStarted != true) {
            binding.textBanner?.startViewAnimator()
        }
        checkCertification()
        // Until certified, the screen-on flag is instead added by the certification observer, and
        // only if the fragment is resumed by then.
        if (activity != null && certified) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // AppCoroutineScope is not tied to this fragment, so onPause must cancel the job itself.
        workJob = AppCoroutineScope.launch {
            // 延迟5秒后再开始记录观看时长，并执行之前缓存的记录
            delay(5000)
            withUI {
                needRecordWatchVideo = true
                handleRecordWatchDurationCache()
            }
        }
        // Guards the index while no batch has arrived yet.
        if (fragments.size > binding.viewPager.currentItem) {
            (fragments[binding.viewPager.currentItem] as? VideoPageFragment)?.videoListFragmentOnResume()
        }
    }

    override fun onPause() {
        super.onPause()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        workJob?.cancel()
        needRecordWatchVideo = false
        // Actions queued before the pause are dropped, not replayed on the next resume.
        recordWatchCallbacks.clear()
    }

    override fun onStop() {
        super.onStop()
        binding.textBanner?.stopViewAnimator()
    }

    /**
     * firstPage, lastPage and pageSize are not reset here; initData sets them again when
     * certification passes on the new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        certified = false
        videoList.clear()
        fragments.clear()
        loadMore = true
    }

    /**
     * Resets every field so that a reused instance starts like a new one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        workJob?.cancel()
        workJob = null
        needRecordWatchVideo = false
        videoList.clear()
        fragments.clear()
        firstPage = 1
        lastPage = 1
        pageSize = 3
        requestType = 0
        loadMore = true
        disposables.clear()
        certified = false
        redPacketReceived = false
        recordWatchCallbacks.clear()
    }


    private fun initVP() {
        binding.viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        // The adapter serves the pre-built fragments from the list instead of creating new ones
        // per position.
        binding.viewPager.adapter = object : FragmentStateAdapter(this@VideoListFragment) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int = fragments.size

            // Ids follow the fragment, not its position, so pages stay right when a batch is
            // put in front.
            override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()

            // Must agree with getItemId, or the adapter would drop fragments that are still in the
            // list.
            override fun containsItem(itemId: Long): Boolean = fragments.any { System.identityHashCode(it).toLong() == itemId }
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The swipe tip is hidden once the user moves past the first item, outside detail
                // mode.
                if (binding.ivVideoSmoothTips.visibility == View.VISIBLE && position > 0 && !isDetail) {
                    binding.ivVideoSmoothTips.setVisible(false)
                }
                checkLoadData(position)
            }
        })

    }

    /**
     * Finds the requested video by id, and also by studyId when one is given; not found (-1) falls
     * back to item 0.
     */
    private fun checkVideoPosition() {
        Logger.t("VideoListFragment").d("checkVideoPosition: ")
        val hasStudyId = videoRequestInfo?.studyId?.isNotEmpty() == true
        val position = videoList.indexOfFirst {
            it.id == videoRequestInfo?.id && (!hasStudyId || it.studyId == videoRequestInfo?.studyId)
        }.let {
            if (it > 0) it else 0
        }
        binding.viewPager.setCurrentItem(position, false)
    }

    private fun checkLoadData(page: Int) {
        Logger.t("VideoListFragment").d("VideoListFragment", "checkLoadData() called with: position = [$page] page:${(lastPage - 1) * pageSize}")
        // Example: firstPage 1, lastPage 2 and pageSize 3 mean three items, so the threshold is
        // (2-1)*3-1 = 2 and selecting item 2 loads page 2. Near the top, position 0 or 1 loads the
        // page before, when there is one.
        if (page >= (lastPage - firstPage) * pageSize - 1) {
            loadMore()
        } else if (firstPage > 1 && page <= 1) {
            loadPre()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(VideoViewModel::class.java)
        viewModel.setWorkerId(videoRequestInfo?.workerId)
        viewModel.videoListLiveData.observe(viewLifecycleOwner) {
            // A recreated view is handed the last batch again before certification reloads the
            // list; only batches asked for after certification are taken.
            if (!certified) return@observe
            // Only the first batch into an empty list jumps to the requested video.
            val needInitPosition = videoList.isEmpty()
            if (loadMore) {
                this.videoList.addAll(it)
                this.fragments.addAll(it.map { videoInfo -> createVideoFragment(videoInfo) })
            } else {
                this.videoList.addAll(0, it)
                this.fragments.addAll(0, it.map { videoInfo -> createVideoFragment(videoInfo) })
            }
            // loadMore holds the direction of the latest request, so each batch moves either
            // lastPage or firstPage, never both. They move before the pager does, since moving it
            // checks at once whether to load more.
            if (loadMore) {
                lastPage++
            } else {
                firstPage--
            }
            binding.viewPager.adapter?.notifyDataSetChanged()
            if (needInitPosition) {
                checkVideoPosition()
            } else if (!loadMore) {
                // After a prepend, the index shifts by the batch size so the same video stays on
                // screen: index 1 plus 3 new items gives index 4.
                binding.viewPager.setCurrentItem(binding.viewPager.currentItem + it.size, false)
            }
        }
        // Fills the banner with one line per red-packet winner.
        viewModel.redPacketWorkerListLiveData.observe(viewLifecycleOwner) {
            binding.textBanner.setDatas(it.map { result -> "${result.name} 领取了${result.packetMoney}元" })
            binding.textBanner.startViewAnimator()
        }
        // A single video is appended, and then the batch at firstPage is requested in whatever
        // direction loadMore holds.
        viewModel.videoInfoLiveData.observe(viewLifecycleOwner) {
            this.videoList.add(it)
            this.fragments.add(createVideoFragment(it))
            binding.viewPager.adapter?.notifyDataSetChanged()
            loadData(firstPage)
        }
        // certified is set before initData, so the list observer accepts the batch that initData
        // requests.
        viewModel.certificationLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                binding.llCertification.setVisible(false)
                certified = true
                if (isResumed) {
                    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                initVP()
                initData()
            } else {
                binding.llCertification.setVisible(true)
            }
        })
        // Re-checks certification on a cache refresh; checkCertification does nothing once
        // certified.
        disposables.add(EventBusHolder.default.toObservable(RefreshCacheEvent::class.java).subscribe {
            checkCertification()
        })
        disposables.add(EventBusHolder.default.toObservable(RedPacketEvent::class.java).subscribe {
            redPacketReceived = true
        })
    }

    /**
     * Only asks the view model while not yet certified; the answer arrives through
     * certificationLiveData.
     */
    private fun checkCertification() {
        if (certified) {
            return
        }
        viewModel.checkCertification()
    }

    private fun createVideoFragment(info: VideoInfo): Fragment {
        return VideoPageFragment().apply {
            videoInfo = info
            isDetail = this@VideoListFragment.isDetail
            // Request types 3 and 4 hide the red packet on each page.
            showRedPacket = videoRequestInfo?.type != 3 && videoRequestInfo?.type != 4
            workerId = videoRequestInfo?.workerId
            videoListFragment = this@VideoListFragment
            listener = this@VideoListFragment
        }
    }

    /**
     * 视频记录记录时间缓存
     */
    private val recordWatchCallbacks = ArrayList<() -> Unit>()

    /**
     * Queued actions are run by handleRecordWatchDurationCache after the resume delay, or cleared
     * on pause.
     */
    override fun recordWatchDurationNotReady(action: () -> Unit) {
        recordWatchCallbacks.add(action)
    }

    internal fun handleRecordWatchDurationCache() {
        // Iterates a copy, so an action that queues another cannot break the loop; anything queued
        // meanwhile is removed by the clear below.
        recordWatchCallbacks.toList().forEach {
            it.invoke()
        }
        recordWatchCallbacks.clear()
    }

    private fun initData() {
        disposables.add(EventBusHolder.default.toObservable(VideoPageEvent::class.java).subscribe {
            if (it.flag == VideoPageEvent.FLAG_VIDEO_END) {
                // The tip appears at most once per install, only when a video ends on the first
                // item outside detail mode, and it hides after 3 seconds.
                val hasShow = PreferenceStore.instance.getBoolean("videoSmoothTips", false)
                val show = binding.viewPager.currentItem == 0 && !hasShow && !isDetail
                binding.ivVideoSmoothTips.setVisible(show)
                if (show) {
                    PreferenceStore.instance.put("videoSmoothTips", true)
                    lifecycleScope.launchWithExceptionCatch {
                        delay(3000)
                        binding.ivVideoSmoothTips.setVisible(false)
                    }
                    binding.ivVideoSmoothTips.resumeAnimation()
                }
            }

        })
        // Both ends start on the requested page, so the first batch makes lastPage = page + 1.
        firstPage = videoRequestInfo?.page ?: 1
        lastPage = videoRequestInfo?.page ?: 1
        pageSize = videoRequestInfo?.size ?: 3
        requestType = videoRequestInfo?.type ?: 0
        loadData(firstPage)
    }

    /**
     * Every request also refreshes the red-packet winner banner.
     */
    private fun loadData(page: Int) {
        when (requestType) {
            2 -> viewModel.getTaskVideoList(page, pageSize)//任务视频
            3 -> viewModel.getUserVideoList(videoRequestInfo?.userId, page, pageSize)//个人中心视频
            4 -> viewModel.searchVideo(videoRequestInfo?.searchText, videoRequestInfo?.videoType, page, pageSize)
            5 -> viewModel.getLevel3VideoList(videoRequestInfo?.projectId, videoRequestInfo?.workerId, page, pageSize)
            else -> viewModel.getRecommendVideoList(page, pageSize, !isDetail)
        }
        viewModel.getReceiveRedPacketWorkerList()
    }

    private fun loadPre() {
        // Set before the request, because the observer decides whether to prepend when the batch
        // arrives.
        loadMore = false
        loadData(firstPage - 1)
    }

    private fun loadMore() {
        // Set before the request so the arriving batch is appended and lastPage advances.
        loadMore = true
        loadData(lastPage)
    }

    private fun initView() {
        binding.flBack.clickWithTrigger {
            // 仅拦截点击
        }
        if (isDetail) {
            binding.ivSearch.setImageResource(R.mipmap.icon_video_detail_quit)
            binding.cvTask.setVisible(false)
        } else {
            binding.ivSearch.setImageResource(R.mipmap.icon_video_search)
            binding.cvTask.setVisible(true)
        }
        binding.ivSearch.clickWithTrigger {
            if (isDetail) {
                // In detail mode, types other than 1 and 2 quit at once; types 1 and 2 show a
                // one-time warning unless a red packet was received.
                if (videoRequestInfo?.type != 1
                    && videoRequestInfo?.type != 2
                ) {
                    activity?.finish()
                    return@clickWithTrigger
                }
                val hasShowTips = PreferenceStore.instance.getBoolean("videoQuitTips", false)
                if (hasShowTips || redPacketReceived) {
                    activity?.finish()
                    return@clickWithTrigger
                }
                // Saved before the dialog opens, so the warning shows at most once, even if the
                // user keeps watching.
                PreferenceStore.instance.put("videoQuitTips", true)
                val context = context ?: return@clickWithTrigger
                (fragments.getOrNull(binding.viewPager.currentItem) as? VideoPageFragment)?.pauseVideo()
                YzwDialogProvider.getCommonDialog(context, null, "坚持看完视频就有机会抢到红包喔",
                        "继续观看视频", "放弃红包",
                        callback = object : YzwDialogProvider.DialogCallback {
                            override fun onNegativeClick() {
                                super.onNegativeClick()
                                activity?.finish()
                            }

                            override fun onPositiveClick() {
                                super.onPositiveClick()
                                (fragments.getOrNull(binding.viewPager.currentItem) as? VideoPageFragment)?.resumeVideo()
                            }

                        }).show()
            } else {
                YzwRouter.startNativeContainerActivity("/worker_edu/search")
            }

        }
        binding.cvTask.clickWithTrigger {
            YzwRouter.startNativeContainerActivity("/worker_edu/task")
        }
        binding.tvRealName.clickWithTrigger {
            Model_router().navigateTo("{'url':'${RouterFragmentFactory.getBaseUrl("/user_center/real-name")}'}", null)
        }
        binding.ivRedPacket.clickWithTrigger {
            showRedPacketTipsDialog()
        }
    }

    /**
     * The current video is paused while the dialog is open and resumed when it is dismissed.
     */
    private fun showRedPacketTipsDialog() {
        val context = context ?: return
        val dialog = RedPacketTipsDialog(context)
        (fragments.getOrNull(binding.viewPager.currentItem) as? VideoPageFragment)?.pauseVideo()
        dialog.setOnDismissListener {
            (fragments.getOrNull(binding.viewPager.currentItem) as? VideoPageFragment)?.resumeVideo()
        }
        dialog.show()
    }

    private fun checkScrollToNextVideo() {
        if (videoList.size <= 0) {
            return
        }
        var position = binding.viewPager.currentItem
        // From the last item it wraps to the first.
        if (binding.viewPager.currentItem >= videoList.size - 1) {
            position = 0
        } else {
            position++
        }
        binding.viewPager.setCurrentItem(position, false)
    }

    /**
     * After the face-sign screen closes, detail mode leaves and the list moves on to the next
     * video.
     */
    override fun faceSignDidCloseCallback() {
        if (isDetail) {
            activity?.finish()
        } else {
            checkScrollToNextVideo()
        }
    }

    companion object
}
