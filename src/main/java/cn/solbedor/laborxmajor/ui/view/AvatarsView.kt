/*
 * Shows a row of avatar images in a RecyclerView that moves on its own but cannot be scrolled by
 * touch. setAvatars fills ItemsAdapter, which sizes each item from rootWH and loads each URL
 * through ImageLoader. Once the view is attached, AutoScrollTask scrolls by one child width every
 * 2 seconds. It stops when the view is detached or autoPlay is false.
 */
package cn.solbedor.laborxmajor.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.solbedor.laborxmajor.R
import unnamed.BaseListAdapter
import unnamed.BaseViewHolder
import unnamed.DensityUtils
import unnamed.ImageLoader

class AvatarsView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {

    private val autoScrollTask = AutoScrollTask()

    private var rootWH = 24f

    init {
        layoutManager = CarouselLayoutManager()
        setHasFixedSize(true)
        adapter = ItemsAdapter()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first step waits 2 seconds, and the task then reposts itself. Removing it on detach
        // ends the chain, so no pending task outlives the window.
        postDelayed(autoScrollTask, 2000L)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(autoScrollTask)
        super.onDetachedFromWindow()
    }

    fun setAvatars(url: List<String>?) {
        val adapter = adapter as ItemsAdapter
        // Old items are always dropped first, so a null list leaves the row empty.
        adapter.clear()
        if (url != null) {
            adapter.addAll(url)
        }
    }

    /**
     * 是否开启自动滑动
     */
    var autoPlay = true

    fun getRootWH(): Float {
        return rootWH
    }

    fun setRootWH(value: Float) {
        rootWH = value
        val layoutManager = layoutManager
        if (layoutManager is CarouselLayoutManager) {
            // The division truncates to an integer: the default 24 gives 5 - 3 = 2, and 16 gives
            // 3. Only items created after this call get the new size, because onCreateViewHolder
            // reads rootWH then.
            layoutManager.visibleCount = 5 - value.div(8).toInt()
        }
    }

    /**
     * Every event is taken from the children, and onTouchEvent then declines it. This hands the
     * gesture back to the parent, so touches never scroll the row.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return false
    }

    inner class ItemsAdapter : BaseListAdapter<String, BaseViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.photo_item, parent, false)
            val layoutParams =
                (view.findViewById<FrameLayout>(R.id.rootFrameLayout)).let { it.layoutParams }
            layoutParams.width = DensityUtils.dp2px(rootWH)
            layoutParams.height = DensityUtils.dp2px(rootWH)
            return BaseViewHolder(view)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: String) {
            ImageLoader.loadCircleImageWithBorder(item, holder.itemView.findViewById<ImageView>(R.id.ivAvatar))
        }
    }

    inner class AutoScrollTask : Runnable {
        override fun run() {
            // Returning here ends the repost chain. Setting autoPlay back to true does not restart
            // it until the view is attached again.
            if (!autoPlay) {
                return
            }
            val layoutManager = layoutManager
            if (layoutManager is CarouselLayoutManager) {
                smoothScrollBy(layoutManager.getDecoratedChildWidth(), 0)
                postDelayed(this, 2000L)
            }
        }
    }

}
