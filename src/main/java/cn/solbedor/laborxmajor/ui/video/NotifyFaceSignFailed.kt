/*
 * Reports a face-sign failure with no message to the handler, if given.
 */
package cn.solbedor.laborxmajor.ui.video

fun notifyFaceSignFailed(faceSignDidFailHandler: ((String?) -> Unit)?) {
    faceSignDidFailHandler?.invoke(null)
}
