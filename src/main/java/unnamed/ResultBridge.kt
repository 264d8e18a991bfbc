package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Carries a picker screen's results to the Observable that the picker service returned: the screen emits results or
 * an error, and when it closes it ends the emission (the caller's Observable completes) and a fresh one begins.
 */
class ResultBridge private constructor() : PickerView {
    @Volatile
    private var subject = PublishSubject.create<ImageResult>()

    override fun pickImage(): Observable<ImageResult> = subject

    fun emitResult(result: ImageResult) = subject.onNext(result)

    fun emitError(e: Throwable) = subject.onError(e)

    @Synchronized
    fun endResultEmitAndReset() {
        subject.onComplete()
        subject = PublishSubject.create()
    }

    companion object {
        private val INSTANCE = ResultBridge()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
