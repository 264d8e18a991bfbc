/*
 * Acts as a dynamic-proxy handler: each call becomes a request from MethodProcessor, is shown by
 * ConfigDisplayer, and is turned into an Observable by ConfigProcessor. That Observable is then
 * adapted to the method's declared reactive return type.
 */
package unnamed

import com.dalnebex.rximagepicker.core.ConfigProcessor
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * Proxy handler that processes the configuration of the invoked method and returns the
 * reactive type that was selected in the method signature.
 */
class ReactiveProxyHandler : InvocationHandler {

    @JvmField
    val processor = ConfigProcessor(ProcessorProvider())

    @JvmField
    val methodProcessor = MethodProcessor()

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any {

        // The deferred block runs synchronously inside blockingFirst, so processing happens within
        // invoke and any exception thrown there reaches the proxy caller.
        val result: Any = Observable.defer {

            val request = methodProcessor.processMethod(method, args)
            ConfigDisplayer(request).display()
            val observable = processor.process(request)

            when (method.returnType) {
                Observable::class.java -> Observable.just(observable)
                // Single.fromObservable needs exactly one item; an empty or multi-item source ends
                // in an error, and Maybe inherits this.
                Single::class.java -> Observable.just(Single.fromObservable(observable))
                Maybe::class.java -> Observable.just(Maybe.fromSingle(Single.fromObservable(observable)))
                Flowable::class.java -> Observable.just(observable.toFlowable(BackpressureStrategy.MISSING))
                else -> throw RuntimeException("${method.name} needs to return one of the next reactive types: observable, single, maybe or flowable")
            }

        }.blockingFirst()

        return result

    }
}
