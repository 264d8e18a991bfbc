package cn.solbedor.laborxmajor.ui.video

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Empty handler; the layout argument is ignored.
 */
private val InitViewConstraintListener = { it: ConstraintLayout ->
}
