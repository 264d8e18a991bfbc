package cn.solbedor.laborxmajor.ui.video

import com.tomey.net.exception.ApiException

internal class FaceSignErrorHandler(private val faceSignDidFailHandler: ((String?) -> Unit)?) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // An ApiException's message, or else the throwable's own, goes to the fail handler.
        faceSignDidFailHandler?.invoke((throwable as? ApiException)?.message ?: throwable.message)
    }
}
