package unnamed

import android.content.Context

/** Bus event: a face/OCR capture timed out; AppApplication shows [title]/[desc] and runs [confirmBlock] on confirm. */
class OcrTimeoutEvent(
    val context: Context,
    val title: CharSequence?,
    val desc: CharSequence,
    val confirmBlock: () -> Unit
)
