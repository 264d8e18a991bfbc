package cn.solbedor.laborxmajor.ui.video

import com.tomey.net.exception.ApiException

internal class FaceSignErrorHandler(private val faceSignDidFailHandler: ((String?) -> Unit)?) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Expects an ApiException; its message goes to the fail handler.
        faceSignDidFailHandler?.invoke((throwable as ApiException).message)
    }
}
