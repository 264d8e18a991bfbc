/*
 * Stores the token from a face-sign response in VideoViewModel.token, even when it is empty. It
 * then calls the fail handler with null if the token is empty, else the success handler.
 */
package cn.solbedor.laborxmajor.ui.video

import com.google.gson.internal.LinkedTreeMap
import unnamed.TextUtil

fun handleFaceSignToken(
    data: LinkedTreeMap<String, Any?>,
    faceSignDidSuccessHandler: (() -> Unit)?,
    faceSignDidFailHandler: ((String?) -> Unit)?
) {
    VideoViewModel.token = data["token"] as? String
    if (TextUtil.isEmpty(VideoViewModel.token)) {
        faceSignDidFailHandler?.invoke(null)
        return
    }
    faceSignDidSuccessHandler?.invoke()
}
