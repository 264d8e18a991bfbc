/*
 * Wraps a callback as a Throwable handler that runs it only for an ApiException whose errCode is
 * 55008; every other throwable is ignored.
 */
package cn.solbedor.laborxmajor.ui.video

import com.tomey.net.exception.ApiException

internal class CheckNeedFaceSignErrorHandler(
    private val block: () -> Unit
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        if (throwable is ApiException) {
            when (throwable.errCode) {
                55008 -> block()
                else -> {/* do nothing! */}
            }
        }
    }
}
