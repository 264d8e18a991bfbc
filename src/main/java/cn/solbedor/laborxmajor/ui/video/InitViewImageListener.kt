/*
 * Empty click action for an AppCompatImageView; invoking it changes nothing.
 */
package cn.solbedor.laborxmajor.ui.video

import androidx.appcompat.widget.AppCompatImageView

internal val InitViewImageListener = { it: AppCompatImageView ->
}
