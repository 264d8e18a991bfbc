/*
 * Sizes a spacer view, which draws no content of its own, to one edge of the window insets. The
 * edge is chosen by the integer windowInset code: a stable inset, a system window inset, or the
 * top display cutout. Setting the code requests an inset pass. On Lollipop and later the compat
 * listener routes insets to onApplyWindowInsetsCompat; below it, fitSystemWindows does the same
 * job with a plain Rect. Both write the size through updateLayoutParams, whose reassignment runs
 * setLayoutParams, where the helper stretches the other axis, pins the view to its edge and
 * updates visibility. In a CoordinatorLayout the returned Behavior places the view by the same
 * gravity table.
 */
package cn.solbedor.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import cn.solbedor.base.R
import com.orhanobut.logger.Logger
import unnamed.dp2px

/**
 * Implementation of a generic view for spacing from window edges.
 */
class WindowInsetsSpace constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs), CoordinatorLayout.AttachedBehavior {

    /**
     * Turns an inset code into placement in the parent. The cross axis becomes MATCH_PARENT, and
     * the view is anchored to the matching edge with whichever of ConstraintLayout, RelativeLayout
     * or FrameLayout params it has. Any other params type only gets the size change.
     */
    companion object InsetLayoutHelper {

        @SuppressLint("RtlHardcoded")
        internal fun gravity(inset: Int): Int {
            // Codes 17 and 18 share the edges of 1 and 2. Code 33 pins to the top-left corner, and
            // the cutout margins are added later. Any other code, including the default 0, throws.
            return when (inset) {
                3 -> Gravity.LEFT
                1 -> Gravity.TOP
                4 -> Gravity.RIGHT
                18 -> Gravity.BOTTOM
                17 -> Gravity.TOP
                2 -> Gravity.BOTTOM
                33 -> Gravity.TOP or Gravity.LEFT
                else -> throw IllegalArgumentException("Window inset $inset not recognized")
            }
        }

        /**
         * MATCH_PARENT (-1) counts as having size, so a top spacer with width MATCH_PARENT and
         * height 0 is sizeless only because of its height.
         */
        private fun noSize(dimension: Int): Boolean = dimension == ViewGroup.LayoutParams.WRAP_CONTENT || dimension == 0

        /**
         * Applies proper width and height from given inset.
         *
         * @param lp the layout params to change
         * @param inset inset to modify size for
         */
        fun applySpacingLayoutParams(lp: ViewGroup.LayoutParams, inset: Int) {
            lp.apply {
                when (inset) {
                    // Horizontal edges stretch across the parent and vertical edges stretch down
                    // it, which leaves only the inset axis for the handlers to fill.
                    17, 18, 1, 2 -> width = ViewGroup.LayoutParams.MATCH_PARENT
                    3, 4 -> height = ViewGroup.LayoutParams.MATCH_PARENT
                    33 -> {
                        // size comes from the display cutout
                    }
                    else -> throw AssertionError()
                }
            }

            // Only these three params types get anchoring here; under a CoordinatorLayout the
            // Behavior from getBehavior positions the view instead.
            when (lp) {
                is ConstraintLayout.LayoutParams -> {
                    applyConstraintPositionParams(lp, inset)
                }
                is RelativeLayout.LayoutParams -> {
                    applyRelativePositionParams(lp, inset)
                }
                is FrameLayout.LayoutParams -> {
                    applyFramePositionParams(lp, inset)
                }
            }
        }

        private fun applyConstraintPositionParams(lp: ConstraintLayout.LayoutParams, windowInset: Int) {
            when (windowInset) {
                1, 17 -> {
                    lp.topToTop = ConstraintSet.PARENT_ID
                }
                3 -> {
                    lp.leftToLeft = ConstraintSet.PARENT_ID
                }
                4 -> {
                    lp.rightToRight = ConstraintSet.PARENT_ID
                }
                2, 18 -> {
                    lp.bottomToBottom = ConstraintSet.PARENT_ID
                }
                // Anchored top-left so that the leftMargin and topMargin written by
                // onApplyWindowInsetsCompat give the cutout's exact position.
                33 -> {
                    lp.topToTop = ConstraintSet.PARENT_ID
                    lp.leftToLeft = ConstraintSet.PARENT_ID
                }
                else -> throw IllegalArgumentException("Window inset $windowInset not recognized")
            }
        }

        private fun applyFramePositionParams(lp: FrameLayout.LayoutParams, windowInset: Int) {
            lp.gravity = gravity(windowInset)
        }

        private fun applyRelativePositionParams(lp: RelativeLayout.LayoutParams, windowInset: Int) {
            when (windowInset) {
                1, 17 -> {
                    // RelativeLayout treats any non-zero subject as enabling a parent-alignment
                    // rule, so 1 switches it on.
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1)
                }
                3 -> {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1)
                }
                4 -> {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1)
                }
                2, 18 -> {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1)
                }
                33 -> {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1)
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1)
                }
                else -> throw IllegalArgumentException("Window inset $windowInset not recognized")
            }
        }
    }

    /**
     * Window inset used: 1 top, 2 bottom, 3 left, 4 right (stable insets),
     * 17 top, 18 bottom (system window insets), 33 top display cutout.
     */
    var windowInset: Int = 0
        set(value) {
            field = value

            // Older platforms answer requestFitSystemWindows through the fitSystemWindows
            // override; newer ones answer requestApplyInsets through the listener set in init.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                requestFitSystemWindows()
            } else {
                ViewCompat.requestApplyInsets(this@WindowInsetsSpace)
            }
        }
    /**
     * Automatically makes space view gone or visible depending on dimension size.
     */
    var hideIfNoSize: Boolean = true
    /**
     * Automatically applies layout params according to specified [windowInset].
     */
    var applyLayoutParams: Boolean = true

    /**
     * Width taken from the applied inset.
     */
    var insetWidth: Int = 0
        /**
         * Written only by the inset handlers. Edge codes zero the axis they don't use, while the
         * cutout code sets both axes.
         */
        private set
    /**
     * Height taken from the applied inset.
     */
    var insetHeight: Int = 0
        private set

    init {
        // Attributes are assigned through the properties, so the windowInset setter already
        // requests an inset pass here. The two flags default to true when absent.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.WindowInsetsSpace)
        windowInset = ta.getInt(R.styleable.WindowInsetsSpace_windowInset, 0)
        hideIfNoSize = ta.getBoolean(R.styleable.WindowInsetsSpace_hideIfNoSize, true)
        applyLayoutParams = ta.getBoolean(R.styleable.WindowInsetsSpace_applyLayoutParams, true)
        ta.recycle()

        // enforce our custom implementation
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            onApplyWindowInsetsCompat(insets)
        }
    }

    private fun editorWindowInset(windowInset: Int): Int {
        // Fixed preview sizes for edit mode: the top codes get dp2px(25f), the bottom codes get
        // dp2px(48f) in portrait only, right gets dp2px(48f) in landscape only, and left and the
        // cutout get 0.
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        return when (windowInset) {
            17, 1 -> resources.dp2px(25f).toInt()
            2, 18 -> if (landscape) 0 else resources.dp2px(48f).toInt()
            4 -> if (landscape) resources.dp2px(48f).toInt() else 0
            else -> 0
        }
    }

    private fun hideIfNoSize() {
        if (!hideIfNoSize) return
        // Without layout params there is nothing to judge, so visibility is left as it is.
        val lp = layoutParams ?: return
        visibility = if (noSize(lp.width) || noSize(lp.height)) View.GONE else View.VISIBLE
    }

    private fun onApplyWindowInsetsCompat(insets: WindowInsetsCompat): WindowInsetsCompat {
        // Logs the stable insets only, even when the chosen code reads system window insets or the
        // cutout.
        Logger.t("WindowInsetsSpace").d("onApplyWindowInsetsCompat() called with: insetsTop = [${insets.stableInsetTop}] insetsRight = [${insets.stableInsetRight}] insetsBottom = [${insets.stableInsetBottom}] insetsLeft = [${insets.stableInsetLeft}]")
        // Each edge case writes the inset into one layout dimension and the matching reported
        // size. In the layout editor, editorWindowInset values replace the real insets.
        when (windowInset) {
            // stable top inset
            1 -> updateLayoutParams { lp ->
                (if (isInEditMode) editorWindowInset(1) else insets.stableInsetTop).let {
                    lp.height = it
                    insetHeight = it
                    insetWidth = 0
                }
            }
            // stable bottom inset
            2 -> updateLayoutParams { lp ->
                (if (isInEditMode) editorWindowInset(2) else insets.stableInsetBottom).let {
                    lp.height = it
                    insetHeight = it
                    insetWidth = 0
                }
            }
            // stable left inset
            3 -> updateLayoutParams { lp ->
                (if (isInEditMode) editorWindowInset(3) else insets.stableInsetLeft).let {
                    lp.width = it
                    insetWidth = it
                    insetHeight = 0
                }
            }
            // stable right inset
            4 -> updateLayoutParams { lp ->
                (if (isInEditMode) editorWindowInset(4) else insets.stableInsetRight).let {
                    lp.width = it
                    insetWidth = it
                    insetHeight = 0
                }
            }
            // top display cutout area
            33 -> updateLayoutParams { lp ->
                if (lp !is ViewGroup.MarginLayoutParams) return@updateLayoutParams
                // Only a bounding rect touching the top edge counts, and only while safeInsetTop
                // is positive. For example, rect (400, 0, 680, 80) gives width 280, height 80,
                // leftMargin 400 and topMargin 0. Without a cutout everything becomes 0, so the
                // view is hidden. Params that are not MarginLayoutParams are left unchanged.
                val cutout = insets.displayCutout
                val inset = cutout?.boundingRects?.firstOrNull { rect ->
                    rect.top == 0 && rect.bottom > 0
                }
                if (cutout != null && cutout.safeInsetTop > 0 && inset != null) {
                    lp.width = inset.width()
                    lp.height = inset.height()
                    lp.leftMargin = inset.left
                    lp.topMargin = inset.top
                    insetWidth = lp.width
                    insetHeight = lp.height
                } else {
                    lp.width = 0
                    lp.height = 0
                    lp.leftMargin = 0
                    lp.topMargin = 0
                    insetWidth = 0
                    insetHeight = 0
                }
            }
            // system window top inset
            17 -> updateLayoutParams { lp ->
                (if (isInEditMode) editorWindowInset(17) else insets.systemWindowInsetTop).let {
                    lp.height = it
                    insetHeight = it
                    insetWidth = 0
                }
            }
            // system window bottom inset
            18 -> updateLayoutParams { lp ->
                (if (isInEditMode) editorWindowInset(18) else insets.systemWindowInsetBottom).let {
                    lp.height = it
                    insetHeight = it
                    insetWidth = 0
                }
            }
            else -> throw AssertionError("Unsupported inset ${windowInset.toString(16)}")
        }

        hideIfNoSize()

        // Returned unchanged, so the insets are not consumed here and still reach the views
        // dispatched after this one.
        return insets
    }

    private fun updateLayoutParams(block: (ViewGroup.LayoutParams) -> Unit) {
        var lp: ViewGroup.LayoutParams? = layoutParams

        // The block runs only when layout params exist.
        lp?.apply(block)

        // Reassigning the same object is what runs setLayoutParams, which reapplies anchoring,
        // updates visibility and requests layout; mutating lp alone would do none of that.
        layoutParams = lp
    }

    override fun fitSystemWindows(insets: Rect): Boolean {
        // From Lollipop onward the listener handles insets, so the default behaviour is kept here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.fitSystemWindows(insets)
        }

        // The Rect carries a single set of insets, so stable and system codes share branches. No
        // cutout is reported on this path, so 33 collapses to zero.
        when (windowInset) {
            1, 17 -> updateLayoutParams { lp ->
                lp.height = insets.top
                insetHeight = insets.top
                insetWidth = 0
            }
            2, 18 -> updateLayoutParams { lp ->
                lp.height = insets.bottom
                insetHeight = insets.bottom
                insetWidth = 0
            }
            3 -> updateLayoutParams { lp ->
                lp.width = insets.left
                insetWidth = insets.left
                insetHeight = 0
            }
            4 -> updateLayoutParams { lp ->
                lp.width = insets.right
                insetWidth = insets.right
                insetHeight = 0
            }
            33 -> updateLayoutParams { lp ->
                lp.width = 0
                lp.height = 0
                insetWidth = 0
                insetHeight = 0
            }
            else -> throw AssertionError("Unsupported inset ${windowInset.toString(16)}")
        }

        hideIfNoSize()

        return super.fitSystemWindows(insets)
    }

    override fun getBehavior(): CoordinatorLayout.Behavior<*> {
        // CoordinatorLayout does not read the anchoring that setLayoutParams adds for other
        // parents, so this Behavior lays the child out by the same gravity table.
        return object : CoordinatorLayout.Behavior<WindowInsetsSpace>() {

            /**
             * Kept as fields and reused on every layout pass instead of being allocated each time.
             */
            private val parentRect: Rect = Rect()
            private val outRect: Rect = Rect()

            override fun onLayoutChild(parent: CoordinatorLayout, child: WindowInsetsSpace, layoutDirection: Int): Boolean {
                val gravity = InsetLayoutHelper.gravity(child.windowInset)

                parentRect.apply {
                    top = 0
                    // Takes the just-assigned 0 from top, so parentRect spans (0, 0, parent width,
                    // parent height).
                    left = top
                    bottom = parent.height
                    right = parent.width
                }

                // Places a rect of the measured size at the gravity edge. For a top spacer the
                // width already equals the parent width, so only the vertical edge matters.
                Gravity.apply(gravity, child.measuredWidth, child.measuredHeight,
                    parentRect, outRect, layoutDirection)

                // The cutout space is shifted by its margins so it sits under the cutout rect.
                if (child.windowInset == 33) {
                    (child.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                        // Example: a cutout spacer measured 280 by 80 starts at (0, 0), and
                        // leftMargin 400 moves it to (400, 0, 680, 80).
                        outRect.offset(it.leftMargin, it.topMargin)
                    }
                }

                child.layout(outRect.left, outRect.top, outRect.right, outRect.bottom)

                // Returning true tells CoordinatorLayout the child is already laid out, so its
                // default placement is skipped.
                return true
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Asks again once the view is attached to a window, since the setter's request in the
        // constructor runs before that.
        ViewCompat.requestApplyInsets(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // An axis set to WRAP_CONTENT measures as 0 instead of filling the offered space, so a
        // spacer with no inset yet takes no room. Layout params must be set before measuring.
        setMeasuredDimension(if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) 0 else width, if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) 0 else height)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        params?.apply {
            // Runs on every call, so params from the parent and from updateLayoutParams both get
            // the cross axis and the edge rule. With the flag off, the params pass through
            // unchanged.
            if (applyLayoutParams) {
                InsetLayoutHelper.applySpacingLayoutParams(this, windowInset)
            }
        }
        super.setLayoutParams(params)
        // Runs after super so that visibility follows the params just stored.
        hideIfNoSize()
    }

    /**
     * Any background is still drawn by View.draw; only the content step is left empty.
     */
    override fun onDraw(canvas: Canvas) {
        // intentionally draws nothing
    }
}
