/*
 * Cancel action for the face-sign dialog: it dismisses the dialog, then notifies the fragment's
 * listener if one is set.
 */
package cn.solbedor.laborxmajor.ui.video

internal class FaceSignDismissListener(
    val dismiss: () -> Unit,
    val fragment: VideoPageFragment
) : () -> Unit {
    override fun invoke() {
        dismiss()
        fragment.listener?.faceSignDidCloseCallback()
    }
}
