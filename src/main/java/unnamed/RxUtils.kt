package unnamed

import com.orhanobut.logger.Logger
import io.reactivex.ObservableTransformer

/** MVVMHabit's RxUtils: the thread switch of a request chain (as RxSchedulers) and its network-error step. */
object RxUtils {
    @JvmStatic
    fun <T> schedulersTransformer(): ObservableTransformer<T, T> = RxSchedulers.schedulersTransformer()

    /** Logs a failed request, then hands the error on to the observer's onError. */
    @JvmStatic
    fun <T> exceptionTransformer(): ObservableTransformer<T, T> =
        ObservableTransformer { upstream -> upstream.doOnError { Logger.t("http").e(it, "request failed") } }
}
