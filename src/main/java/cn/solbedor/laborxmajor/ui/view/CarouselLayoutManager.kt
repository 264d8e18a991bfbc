package cn.solbedor.laborxmajor.ui.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the items out in one row, [visibleCount] of them at a time (the list is as wide as that). With more items than
 * that the row wraps around, so it scrolls on without end.
 */
class CarouselLayoutManager : RecyclerView.LayoutManager() {
    var visibleCount = 2
        set(value) {
            field = value
            requestLayout()
        }

    private var childWidth = 0
    private var childHeight = 0
    private var offset = 0

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled() = false

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        if (itemCount > 0) {
            val child = recycler.getViewForPosition(0)
            measureChildWithMargins(child, 0, 0)
            childWidth = getDecoratedMeasuredWidth(child)
            childHeight = getDecoratedMeasuredHeight(child)
            recycler.recycleView(child)
        }
        setMeasuredDimension(
            View.resolveSize(childWidth * visibleCount.coerceIn(0, itemCount) + paddingLeft + paddingRight, widthSpec),
            View.resolveSize(childHeight + paddingTop + paddingBottom, heightSpec)
        )
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) = fill(recycler)

    override fun canScrollHorizontally() = itemCount > visibleCount

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (!canScrollHorizontally() || childWidth == 0) return 0
        offset = Math.floorMod(offset + dx, childWidth * itemCount)
        fill(recycler)
        return dx
    }

    /** The width one item takes in the row, decorations included. */
    fun getDecoratedChildWidth() = childWidth

    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        val count = itemCount
        if (count <= visibleCount) offset = 0
        // While the row wraps, one more item fills the gap that a step in progress opens at the end.
        val shown = if (count > visibleCount) visibleCount + 1 else count
        if (visibleCount > 0 && childWidth > 0) {
            var left = paddingLeft - offset % childWidth
            for (i in 0 until shown) {
                val child = recycler.getViewForPosition((offset / childWidth + i) % count)
                addView(child)
                measureChildWithMargins(child, 0, 0)
                layoutDecorated(child, left, paddingTop, left + childWidth, paddingTop + childHeight)
                left += childWidth
            }
        }
        recycler.scrapList.toList().forEach { recycler.recycleView(it.itemView) }
    }
}
