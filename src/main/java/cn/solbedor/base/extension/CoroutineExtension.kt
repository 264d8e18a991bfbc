package cn.solbedor.base.extension

import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 异常捕获
 * @param context 协程上下文
 * @param onError 异常回调
 * @param onComplete 不管有没异常都会调用的UI回调
 * @param block 协程中运行的代码
 */
fun CoroutineScope.launchWithExceptionCatch(
    context: CoroutineContext = EmptyCoroutineContext,
    onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit
): Job {
    val key = CoroutineExceptionHandler.Key
    // The handler only logs. It receives what the catch below misses, such as Errors, or
    // exceptions thrown by onError or onComplete.
    return launch(context + object : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.t("coroutine").e("parent block context:$context exception:$exception")
        }
    }) {
        try {
            block.invoke(this)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.t("coroutine").e("sub block exception:$e")
            // Callbacks switch to Dispatchers.Main so they can update views. onError
            // receives only Exception subclasses.
            withUI { onError?.invoke(e) }
        } finally {
            // Runs after both success and failure, and after onError.
            withUI { onComplete?.invoke() }
        }
    }

}

/**
 * IO线程运行
 */
suspend fun <T> withIO(block: suspend CoroutineScope.() -> T): T {
    // Suspends the caller until block finishes, then returns its result.
    return withContext(Dispatchers.IO, block)
}

/**
 * 主线程运行
 */
suspend fun <T> withUI(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Main, block)
}
