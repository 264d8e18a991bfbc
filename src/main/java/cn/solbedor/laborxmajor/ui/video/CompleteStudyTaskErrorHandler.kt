/*
 * Error handler that runs noDialogHandler, if given, whatever the throwable is.
 */
package cn.solbedor.laborxmajor.ui.video

internal class CompleteStudyTaskErrorHandler(
    private val noDialogHandler: (() -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        noDialogHandler?.invoke()
    }
}
