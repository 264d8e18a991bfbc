/*
 * Click action for the red-packet result button. It dismisses the dialog and ignores which text
 * view was clicked.
 */
package cn.solbedor.laborxmajor.ui.video

import androidx.appcompat.widget.AppCompatTextView
import cn.solbedor.laborxmajor.ui.view.dialog.RedPacketReceiveDialog

internal class RedPacketResultDismissListener(
    val dialog: RedPacketReceiveDialog
) : (AppCompatTextView) -> Unit {
    override fun invoke(it: AppCompatTextView) {
        dialog.dismiss()
    }
}
