package unnamed

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Transformers the view models compose into their requests. */
object RxUtils {
    /** Runs the request on the io scheduler and delivers its results on the main thread. */
    @JvmStatic
    fun <T> schedulersTransformer() = ObservableTransformer<T, T> {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /** Network errors reach the observer's onError as they are (the callers handle or ignore them there). */
    @JvmStatic
    fun <T> exceptionTransformer() = ObservableTransformer<T, T> { it }
}
