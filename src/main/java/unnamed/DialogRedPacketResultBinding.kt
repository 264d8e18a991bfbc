/*
 * Inflates dialog_red_packet_result with no parent and finds its result image, title, action
 * button, tips and message views once, at construction.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import cn.solbedor.laborxmajor.R

/** View binding of res/layout/dialog_red_packet_result.xml (the red-packet result in VideoPageFragment). */
class DialogRedPacketResultBinding private constructor(val root: View) {
    /**
     * These properties are non-null types, so a missing id fails when the binding is built, not
     * when a view is first used.
     */
    val ivResult: ImageView = root.findViewById(R.id.iv_result)
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val btnAction: AppCompatTextView = root.findViewById(R.id.btn_action)
    val tvBottomTips: TextView = root.findViewById(R.id.tv_bottom_tips)
    val tvMessage: TextView = root.findViewById(R.id.tv_message)

    companion object {
        // No parent is given, so the root's XML width and height do not become layout params until
        // the view is added somewhere.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogRedPacketResultBinding =
            DialogRedPacketResultBinding(inflater.inflate(R.layout.dialog_red_packet_result, null, false))
    }
}
