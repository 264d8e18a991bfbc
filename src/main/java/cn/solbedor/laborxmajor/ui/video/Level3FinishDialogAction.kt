/*
 * Confirm action for the safety-education finish dialog. It dismisses the dialog and opens the
 * finish page for the study id, adding workerId when it is known. It also sets hasPendingAction,
 * so the fragment's next onResume replays its parked callback.
 */
package cn.solbedor.laborxmajor.ui.video

import unnamed.NativeContainerRouter

internal class Level3FinishDialogAction(
    val dismiss: () -> Unit,
    val fragment: VideoPageFragment
) : () -> Unit {

    override fun invoke() {
        dismiss()
        var routerUri = "/worker_edu/safety_education/finish?studyId=${fragment.videoInfo.studyId}"
        fragment.workerId?.let {
            routerUri = "$routerUri&workerId=${it}"
        }
        NativeContainerRouter.startNativeContainerActivity(routerUri)
        fragment.hasPendingAction = true

    }

}
