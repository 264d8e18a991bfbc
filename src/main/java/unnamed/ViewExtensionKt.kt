/*
 * Extension helpers for Android views: visibility, alpha and system UI flags, hit tests against
 * screen or local coordinates, frame offsets up the parent chain, depth-first tree searches,
 * one-shot layout listeners and throttled clicks. Click throttling keeps its state in view tags.
 * clickWithTrigger stores a delay, and every click records its timestamp before the next click is
 * judged. hitView and getFrameRelatedTo reuse the top-level tempRect, tempRectF and tempLocation
 * instead of allocating, so their contents only hold until the next such call.
 */
package unnamed

import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.TimeUnit

import kotlin.math.min
import kotlin.math.pow

/**
 * module：视图扩展
 */
val tempRect = Rect()
val tempRectF = RectF()
val tempLocation = IntArray(2)

fun View.getMeasuredSize() = Point(measuredWidth, measuredHeight)

/**
 * 是否可见
 */
val View.isVisible get() = visibility == View.VISIBLE

/**
 * 移动自身所在的parent并返回是否成功
 */
fun View.removeFromParent(): Boolean {
    // Returns false and changes nothing when the parent is null or not a ViewGroup.
    val parent = (parent as? ViewGroup) ?: return false
    parent.removeView(this)
    return true
}

/**
 * 当View layout切换的时候，只会执行一次
 */
inline fun View.onLayoutChange(crossinline action: (view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) -> Unit) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            action(view, left, top, right, bottom, oldLeft, oldTop, oldRight,
                oldBottom
            )
            // The listener removes itself after its first callback, so the action runs once and
            // later layout changes are not delivered.
            this@onLayoutChange.removeOnLayoutChangeListener(this)
        }
    })
}

/**
 * 设置点击事件，距上次点击未超过触发间隔时忽略本次点击
 */
fun <T : View> T.click(block: T.() -> Unit) {
    // Uses any delay already stored in the view's tag. With none stored the delay reads as -1, so
    // clicks are not throttled.
    this.setOnClickListener { if (this.clickEnable()) (it as T).block() }
}

/**
 * 设置触发间隔并设置点击事件，间隔内的重复点击会被忽略
 */
fun <T : View> T.clickWithTrigger(delayInMilliSeconds: Long=200, action: T.() -> Unit) {
    this.setTriggerDelay(delayInMilliSeconds)
    this.setOnClickListener { if (this.clickEnable()) (it as T).action() }
}

private fun <T : View> T.clickEnable(): Boolean {
    var flag = false
    val currentClickTime = System.currentTimeMillis()
    // Measured from the last click, whether or not that click was accepted.
    if (currentClickTime - this.getTriggerLastTime() >= this.getTriggerDelay()) {
        flag = true
    }
    // Updated even for ignored clicks, so rapid tapping extends the quiet window. With a 200 ms
    // delay, clicks at t, t+150 and t+300 accept only the first, because each gap is 150.
    this.setTriggerLastTime(currentClickTime)
    return flag
}

private fun <T : View> T.setTriggerDelay(delay: Long) {
    this.setTag(1123461123, delay)
}

private fun <T : View> T.getTriggerDelay(): Long {
    // The cast assumes that only a Long is ever stored under this tag key.
    return if (this.getTag(1123461123) != null) (this.getTag(1123461123) as Long) else -1
}

private fun <T : View> T.setTriggerLastTime(lastTime: Long) {
    this.setTag(1123460103, lastTime)
}

private fun <T : View> T.getTriggerLastTime(): Long {
    // Defaulting to 0 lets the first click pass, because the current epoch time far exceeds any
    // realistic delay.
    return if (this.getTag(1123460103) != null) (this.getTag(1123460103) as Long) else 0
}

/**
 * With the default attachToRoot true, LayoutInflater returns this ViewGroup, not the inflated
 * view.
 */
inline fun ViewGroup.inflate(
    layoutRes: Int,
    attachToRoot: Boolean = true
): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * 测量指定宽高的MeasureSpec
 */
fun View.measureExactly(w: Int, h: Int) {
    measure(
        View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
    )
}

/**
 * 添加SystemUI的一个flag
 */
fun View.addSystemUiVisibility(flag: Int) {
    systemUiVisibility = systemUiVisibility or flag
}

/**
 * 删除SystemUI的一个flag
 */
fun View.removeSystemUiVisibility(flag: Int) {
    // flag.inv() clears only the given bits. For example, 0b101 with flag 0b100 leaves 0b001.
    systemUiVisibility = systemUiVisibility and flag.inv()
}

/**
 * 设置SystemUI的一个flag
 */
fun View.setSystemUiVisibility(flag: Int, set: Boolean) {
    systemUiVisibility = when (set) {
        true -> systemUiVisibility or flag
        false -> systemUiVisibility and flag.inv()
    }
}

/**
 * 更新View的透明度
 */
fun View.updateViewAlpha(enabled: Boolean) {
    alpha = if (enabled) 1f else 0.4f
}

fun View.calcViewScreenLocation(): Rect {
    val location = intArrayOf(0, 0)
    this.getLocationOnScreen(location)
    // The rect is in screen coordinates. Rect.contains treats right and bottom as exclusive.
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

fun View.containPoint(x: Int, y: Int): Boolean {
    // x and y must be screen coordinates, such as MotionEvent raw values.
    return calcViewScreenLocation().contains(x, y)
}

/**
 * Below Lollipop the getter reports false and the setter does nothing.
 */
var View.clipToOutlineCompat
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ViewOutlineHelper.impl
        .getClipToOutline(this) else false
    set(value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ViewOutlineHelper.impl
            .setClipToOutline(this, value)
    }

inline fun View.invalidateOutlineCompat() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) this.invalidateOutline()
}



fun View.setVisible(boolean: Boolean, notVisible: Int = View.GONE) {
    val wantVisibility = if (boolean) View.VISIBLE else notVisible
    // Assigns only on change, skipping a redundant setter call.
    if (visibility != wantVisibility) visibility = wantVisibility
}

fun View.setVisibleWithAlpha(boolean: Boolean, notVisible: Int = View.GONE) {
    visibility = if (boolean) View.VISIBLE else notVisible
    alpha = if (boolean) 1f else 0f
}

/**
 * 判定点是否位于以视图中点为圆心的圆内
 */
fun View.hitCircle(x: Float, y: Float): Boolean {
    val centerX = this.width / 2.0
    val centerY = this.height / 2.0
    // x and y are local to the view, and the radius is half the smaller side. A 100×60 view gives
    // radius 30 around (50,30), so (50,0) hits and (0,30) misses.
    return ((centerX - x).pow(2) +
            (centerY - y).pow(2)) <=
            (min(this.width, this.height) / 2.0).pow(2)
}

/**
 * 触摸事件的屏幕坐标是否落在View的范围内
 */
fun View.hitView(event: MotionEvent): Boolean {
    val location = tempLocation
    getLocationOnScreen(location)
    // Both edges shift half a pixel right and down. The rect uses the laid-out width and height.
    val left = location[0] + 0.5f
    val top = location[1] + 0.5f
    val rect = tempRectF
    rect.set(left, top, width + left, height + top)
    return rect.contains(event.rawX, event.rawY)
}

/**
 * 寻找第一个实现此类的子View
 */
fun <T : View> View.findViewByType(clazz: Class<T>): T? {
    // The view itself is checked first, then children depth-first in index order, and the first
    // match wins.
    if (clazz.isAssignableFrom(this::class.java)) {
        return this as T
    }
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            val found = getChildAt(i).findViewByType(clazz)
            if (found != null) {
                return found
            }
        }
    }
    return null
}

fun View.getFrame(outRect: Rect) {
    outRect.set(left, top, right, bottom)
}

fun View.getFrameRelatedTo(outRect: Rect, view: View? = null) {
    getFrame(outRect)
    // null gives root coordinates. this gives the view's size at the origin. The direct parent
    // leaves the frame as is, since left and top are already parent-relative. Otherwise both
    // frames go to root and are subtracted. Example: this at (10,20) inside a parent at (5,5),
    // compared with a view at (0,100), with both parents in an unoffset root, gives a top-left of
    // (15,-75).
    when (view) {
        null -> offsetToRoot(this, outRect)
        this -> outRect.offsetTo(0, 0)
        this.parent -> {
        }
        else -> {
            offsetToRoot(this, outRect)
            val rect = tempRect
            view.getFrame(rect)
            offsetToRoot(view, rect)
            outRect.offset(-rect.left, -rect.top)
        }
    }
}

/**
 * 是否触摸到了View
 */
fun View.isTouchPointIn(event: MotionEvent): Boolean {
    // Bounds are inclusive on every side and use measured rather than laid-out size, unlike
    // hitView.
    val location = IntArray(2)
    getLocationOnScreen(location)
    val left = location[0]
    val top = location[1]
    val right = left + measuredWidth
    val bottom = top + measuredHeight
    return event.rawY in top.toFloat()..bottom.toFloat() && event.rawX in left.toFloat()..right.toFloat()
}

/**
 * 寻找ScrollingChild
 */
fun View.findScrollingChild(): View? {

    // RecyclerView and WebView match before the nested-scrolling check. Children are then searched
    // depth-first, and the first match wins.
    if (this is RecyclerView) {
        return this
    }

    if (this is WebView) {
        return this
    }

    if (ViewCompat.isNestedScrollingEnabled(this)) {
        return this;
    }

    if (this is ViewGroup) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val scrollingChild = child.findScrollingChild()
            if (scrollingChild != null) {
                return scrollingChild
            }
        }
    }

    return null;
}

/**
 * Given in parent coordinates, with integer halving. Left 10 and width 25 give 22.
 */
val View.centerX: Int
    get() = left + width.div(2)

fun <T : View> T.post(
    longMillis: Long,
    timeUnit: TimeUnit,
    action: T.() -> Unit
): Runnable {
    // longMillis is counted in timeUnit, so 2 with SECONDS posts after 2000 ms. Keep the returned
    // runnable to cancel it with removeCallbacksIfNotNull.
    val runnable = Runnable { this.action() }
    postDelayed(runnable, timeUnit.toMillis(longMillis))
    return runnable
}

fun View.removeCallbacksIfNotNull(runnable: Runnable?) {
    // A null runnable is ignored.
    runnable?.let(this::removeCallbacks)
}

private fun offsetToRoot(view: View, outRect: Rect) {
    var localParent = view.parent
    // Adds each ancestor's left and top until the parent is no longer a View. Scroll offsets and
    // transforms are not included.
    while (localParent is View) {
        outRect.offset(localParent.left, localParent.top)
        localParent = localParent.parent
    }
}
