/*
 * Function object that runs the wrapped block each time it is invoked.
 */
package cn.solbedor.laborxmajor.ui.video

private class FinishStudyAction(
    val block: () -> Unit
) : () -> Unit {

    override fun invoke() {
        block()
    }
}
