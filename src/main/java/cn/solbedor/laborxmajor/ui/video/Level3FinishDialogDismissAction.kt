package cn.solbedor.laborxmajor.ui.video

private class Level3FinishDialogDismissAction(
    val dismiss: () -> Unit
) : () -> Unit {

    /**
     * Only dismisses; opens no page and sets no pending flag.
     */
    override fun invoke() {
        dismiss()
    }
}
