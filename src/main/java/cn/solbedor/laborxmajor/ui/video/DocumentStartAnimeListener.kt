/*
 * Declares a file-private animator callback that does nothing when invoked.
 */
package cn.solbedor.laborxmajor.ui.video

import android.animation.Animator

private val DocumentStartAnimeListener: (Animator) -> Unit = {}
