/*
 * Shows in-app notice bars one at a time at the top of the current top activity, queueing later
 * notices until the current one leaves. A call to addNotice either shows an ActionAlertBarImpl at
 * once or puts it in pendingNotices and asks the visible bar to dismiss. Each bar joins
 * activeNotices when its view attaches to the window and leaves it on detach. When the last one
 * detaches, the next queued bar is shown. The bar's state field, touch handling and animation
 * callbacks decide when a waiting notice may replace the current one.
 */
package cn.solbedor.laborxmajor.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.app.AppApplication

import com.blankj.utilcode.util.ActivityUtils

import java.util.LinkedList

import unnamed.AppNotice
import unnamed.AppNotice.AppNoticeItem
import unnamed.DensityUtils
import com.orhanobut.logger.Logger.t
import unnamed.NoticeAnimProperties
import unnamed.SoundUtils
import androidx.core.animation.addListener
import unnamed.clickWithTrigger
import unnamed.setVisible

/**
 * 通知管理类
 *
 */
object AppNoticeManager {

    private const val TAG = "AppNoticeManager"

    /**
     * 监听
     */
    interface Listener {
        /**
         * Both callbacks default to doing nothing, so an implementer overrides only the ones it
         * needs.
         */
        fun onConfirm(item: AppNoticeItem) {}
        fun onCancel(item: AppNoticeItem) {}
    }

    /**
     * 监听attach动作
     */
    class AttachListener(val bar: AppNotice) : View.OnAttachStateChangeListener {

        /**
         * A bar counts as current only once its view is attached, so current() and containsKey see
         * it from then on.
         */
        override fun onViewAttachedToWindow(v: View) {
            activeNotices.add(bar)
        }

        override fun onViewDetachedFromWindow(v: View) {
            // The listener is removed so a reused view cannot report this bar again. Detaching
            // only happens after dismiss's animation removes the view, which is what advances the
            // queue.
            v.removeOnAttachStateChangeListener(this)
            activeNotices.remove(bar)
            if (activeNotices.isEmpty()) {
                showNextQueued()
            }
        }
    }

    /**
     * Action AlertBar impl
     */
    class ActionAlertBarImpl(item: AppNoticeItem, val appNoticeListener: Listener? = null) : AppNotice(item) {

        /**
         * These are assigned only in initView, so reading them before a successful show throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var ivIcon: ImageView
        private lateinit var tvTitle: TextView
        private lateinit var tvDesc: TextView
        private lateinit var tvAction: TextView
        private lateinit var tvCancel: TextView
        private lateinit var slRoot: View
        /**
         * Stays null when initView finds no top activity or decor view, and dismiss then does
         * nothing.
         */
        private var rootView: View? = null

        /**
         * 0: detach
         * 1: showing
         * 2: attached
         * 3: dismissing
         * 4: slide
         */
        override var state: Int = 0

        companion object {
            /**
             * In milliseconds, shared by the show and dismiss animations.
             */
            private const val preferredAnimDuration = 350L
        }

        private fun initTouchEvent(touchSlop: Int, view: View?, item: AppNoticeItem, listener: Listener?) {
            // These locals are captured by the listener lambda, so they persist from one touch
            // event to the next.
            var startClickTS: Long = 0
            var touchStartX = 0
            var touchStartY = 0
            var touchLastX = 0
            var touchLastY = 0
            t(TAG).d("initView: touchSlop:$touchSlop")
            view?.setOnTouchListener { _, event ->
                // 仅在已展示或滑动中时处理触摸
                if (state != 2 && state != 4) {
                    // Touches during showing, dismissing or detached states are consumed and
                    // ignored, so a drag cannot start mid-animation.
                    return@setOnTouchListener true
                }

                // Raw screen coordinates keep the deltas stable while the dragged view itself
                // moves.
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        t(TAG).d("initView: actionUp")
                        // A release within 200 ms that stays inside touchSlop on both axes counts
                        // as a tap and leaves the bar unless a notice is queued. Any other release
                        // dismisses it.
                        if (System.currentTimeMillis() - startClickTS < 200 &&
                            Math.abs(x - touchStartX) < touchSlop && Math.abs(y - touchStartY) < touchSlop
                        ) {
                            state = 2
                            if (pendingNotices.isNotEmpty()) {
                                dismiss()
                            }
                        } else {
                            removeNotice(item)
                        }
                    }
                    MotionEvent.ACTION_DOWN -> {
                        t(TAG).d("initView: actionDown")
                        startClickTS = System.currentTimeMillis()
                        touchStartX = x
                        touchStartY = y
                        touchLastX = x
                        touchLastY = y
                        // Marks a drag in progress, and showActionAlertBar will not dismiss the
                        // bar while it holds this state.
                        state = 4
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Only the vertical delta since the previous event is applied.
                        updateViewLayout(view, y, y - touchLastY)
                        touchLastX = x
                        touchLastY = y
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        t(TAG).d("initView: actionCancel")
                        state = 2
                        // A cancelled gesture returns the bar to the shown state and, like a tap,
                        // yields to a waiting notice.
                        if (pendingNotices.isNotEmpty()) {
                            dismiss()
                        }
                    }
                    else -> t(TAG).d("initView: ${event.action}")
                }
                true
            }
        }

        /**
         * Adds the inflated bar directly to the top activity's decor view, fills it from the item
         * and wires up clicks and touch. It returns null, adding nothing, when there is no top
         * activity or decor view.
         */
        private fun initView(item: AppNoticeItem, listener: Listener?): View? {
            val activity = ActivityUtils.getTopActivity() ?: return null
            val decorView = activity.window?.decorView as? ViewGroup ?: return null
            val inflater = LayoutInflater.from(decorView.context)
            val view = inflater.inflate(R.layout.app_sub_default_item_layout, null, false)
            view?.addOnAttachStateChangeListener(AttachListener(this))
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight)
            // A negative top margin equal to the height puts the bar just above the top edge
            // before any animation.
            layoutParams.topMargin = -barHeight
            decorView.addView(view, layoutParams)

            ivIcon = view.findViewById(R.id.iv_icon)
            tvTitle = view.findViewById(R.id.tv_title)
            tvDesc = view.findViewById(R.id.tv_desc)
            tvAction = view.findViewById(R.id.tv_action)
            tvCancel = view.findViewById(R.id.tv_cancel)
            slRoot = view.findViewById(R.id.sl_root)

            tvTitle.visibility = if (TextUtils.isEmpty(item.title)) View.GONE else View.VISIBLE
            // 设置数据
            tvTitle.text = item.title
            tvDesc.text = item.summary
            tvAction.text = item.action
            if (item.icon > 0) {
                ivIcon.setVisible(true)
                // 加载属性
                ivIcon.setImageResource(item.icon)
            } else {
                ivIcon.setVisible(false)
            }
            // 设置点击事件
            tvAction.clickWithTrigger {
                listener?.onConfirm(item)
                // The action button removes the notice only when the item asks for it. Cancel
                // always removes it.
                if (item.dismissAction) {
                    removeNotice(item)
                }
            }
            tvCancel.clickWithTrigger {
                listener?.onCancel(item)
                removeNotice(item)
            }

            // The paging slop is used as the tap threshold on both axes.
            val scaledPagingTouchSlop = ViewConfiguration.get(decorView.context).scaledPagingTouchSlop

            initTouchEvent(scaledPagingTouchSlop, slRoot, item, listener)

            return view
        }

        /**
         * Applies a drag only while the resulting translation stays negative. For example, at
         * translationY -50 an offset of -20 gives -70 and is applied, but an offset of +60 gives
         * 10 and is ignored.
         */
        private fun updateViewLayout(view: View?, y: Int, offset: Int) {
            t(TAG).d("updateViewLayout() called with: offset = [$offset]")
            if (view == null) {
                return
            }
            t(TAG).d("updateViewLayout: translationY:${view.translationY}")
            var targetTranslationY = view.translationY + offset
            t(TAG).d("updateViewLayout: targetTranslationY:$targetTranslationY")
            if (targetTranslationY >= 0) {
                return
            }
            view.translationY = targetTranslationY
        }

        override fun dismiss() {
            val rootView = this.rootView ?: return
            // Starts the exit animation from the bar's current position. With translationY -300
            // and a bar height of 600 px, it runs from -0.5 to 0.
            val fraction = rootView.translationY / barHeight
            val set = AnimatorSet()
            set.playTogether(ObjectAnimator.ofFloat(rootView, NoticeAnimProperties.SLIDE_FRACTION, fraction, 0f))
            // The view is removed only once the animation ends, and its detach then lets
            // AttachListener show the next queued notice.
            set.addListener(
                onStart = {
                    state = 3
                },
                onEnd = {
                    state = 0
                    val parent = rootView.parent as? ViewGroup
                    parent?.removeView(rootView)
                }
            )
            set.interpolator = DecelerateInterpolator()
            set.duration = preferredAnimDuration
            set.start()
        }

        /**
         * Animates the bar in, and once it is shown dismisses it straight away if another notice
         * queued up meanwhile. The sound plays only when initView succeeded.
         */
        override fun show() {
            // 初始化View
            val rootView = initView(item, appNoticeListener) ?: return
            this.rootView = rootView
            val set = AnimatorSet()
            set.playTogether(
                ObjectAnimator.ofFloat(rootView, NoticeAnimProperties.SLIDE_FRACTION, 0f, 1f)
            )
            set.addListener(
                onStart = {
                    state = 1
                },
                onEnd = {
                    state = 2
                    // 播放完成，继续展示下一个
                    if (pendingNotices.isNotEmpty()) {
                        dismiss()
                    }
                }
            )
            set.interpolator = DecelerateInterpolator()
            set.duration = preferredAnimDuration
            set.start()

            val appContext = AppApplication.instance
            SoundUtils.ring(appContext, R.raw.notice_ding_dong)
        }
    }

    /**
     * Used both for the bar's layout height and as the divisor in dismiss.
     */
    private val barHeight = DensityUtils.dp2px(240f)
    /**
     * Bars whose views are currently attached, in attach order.
     */
    private var activeNotices = LinkedList<AppNotice>()
    /**
     * Notices waiting their turn, shown first in, first out.
     */
    private var pendingNotices = LinkedList<AppNotice>()

    private fun current(): AppNotice? {
        return activeNotices.lastOrNull()
    }

    /**
     * If no bar is attached, the new one shows immediately. Otherwise it queues, and the current
     * bar is dismissed only if it is fully shown. A bar still animating in handles the queue in
     * its own onEnd.
     */
    private fun showActionAlertBar(item: AppNoticeItem, listener: Listener?) {
        val currentBar = current()
        val bar = ActionAlertBarImpl(item, listener)
        if (currentBar == null) {
            bar.show()
        } else {
            pendingNotices.add(bar)
            if (currentBar.state == 2) {
                currentBar.dismiss()
            }
        }
    }

    private fun showNextQueued() {
        // Does nothing when the queue is empty.
        pendingNotices.poll()?.show()
    }

    fun addNotice(item: AppNoticeItem, listener: Listener? = null) {
        t(TAG).d("addNotice() called with: item = [$item], listener = [$listener]")
        showActionAlertBar(item, listener)
    }

    fun checkTodoType(): AppNoticeItem? {
        if (containsKey("todo_one_id")) {
            return activeNotices.firstOrNull {
                it.item.id == "todo_one_id"
            }?.item
        }

        if (containsKey("todo_list_id")) {
            return activeNotices.firstOrNull {
                it.item.id == "todo_list_id"
            }?.item
        }

        return null
    }

    fun containsKey(id: String): Boolean {
        return activeNotices.any {
            it.item.id == id
        }
    }

    /**
     * A no-op when no active notice has this id.
     */
    fun removeNotice(id: String) {
        t(TAG).d("removeNotice() called with: id = [$id]")
        if (!containsKey(id)) {
            return
        }

        activeNotices.firstOrNull {
            it.item.id == id
        }?.dismiss()
    }

    /**
     * Expects an active notice with the same id, because first throws NoSuchElementException when
     * none matches.
     */
    fun removeNotice(item: AppNoticeItem) {
        t(TAG).d("removeNotice() called with: item = [$item]")

        activeNotices.first {
            it.item.id == item.id
        }.dismiss()
    }
}
