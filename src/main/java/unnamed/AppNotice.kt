package unnamed

import android.util.Property
import android.view.View

/** A notice bar at the top of the screen (AppNoticeManager shows them one at a time). */
abstract class AppNotice(val item: AppNoticeItem) {

    /** 0 detached, 1 showing, 2 attached, 3 dismissing, 4 dragged (AppNoticeManager.ActionAlertBarImpl). */
    abstract var state: Int

    abstract fun show()

    abstract fun dismiss()

    /** What a notice shows; id names it (e.g. "real_time_id", "todo_list_id"), params carry its data. */
    data class AppNoticeItem(
        val id: String,
        val title: String?,
        val summary: String?,
        val action: String?,
        val icon: Int,
        val dismissAction: Boolean = true,
        val params: Map<String, String>? = null
    )
}

/** The slide of a notice bar: fraction 0 = its resting place above the screen, 1 = moved down by its height. */
object NoticeAnimProperties {
    val SLIDE_FRACTION: Property<View, Float> = object : Property<View, Float>(Float::class.java, "slideFraction") {
        override fun get(view: View): Float = view.translationY / barHeight(view)

        override fun set(view: View, value: Float) {
            view.translationY = value * barHeight(view)
        }

        private fun barHeight(view: View): Float = (view.layoutParams?.height?.takeIf { it >= 0 } ?: view.height).coerceAtLeast(1).toFloat()
    }
}
