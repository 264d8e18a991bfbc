/*
 * Closes the task-completed dialog three seconds after the coroutine starts; a null dialog is
 * ignored.
 */
package cn.solbedor.laborxmajor.ui.video

import kotlinx.coroutines.delay
import unnamed.MessageDialog

internal suspend fun dismissTaskCompletedDialog(dialog: MessageDialog?){
    delay(3000)
    dialog?.dismiss()
}
