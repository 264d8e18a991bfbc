/*
 * Cancel action that runs the supplied dismiss function and nothing else.
 */
package cn.solbedor.laborxmajor.ui.video

internal class Level3FinishDialogDismissAction(
    val dismiss: () -> Unit
) : () -> Unit {

    override fun invoke() {
        dismiss()
    }
}
