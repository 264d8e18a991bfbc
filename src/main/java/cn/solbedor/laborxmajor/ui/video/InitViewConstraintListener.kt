/*
 * Empty click action for a ConstraintLayout; invoking it changes nothing.
 */
package cn.solbedor.laborxmajor.ui.video

import androidx.constraintlayout.widget.ConstraintLayout

internal val InitViewConstraintListener = { it: ConstraintLayout ->
}
