package unnamed

import com.dalnebex.rximagepicker.core.ConfigProcessor
import io.reactivex.BackpressureStrategy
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

    override fun invoke(proxy: Any, method: Method, os: Array<Any?>?): Any {

        // defer runs the work and blockingFirst subscribes at once, so each call processes and
        // displays the config on the calling thread before returning.
        val result: Any = o03.defer {

            val request = methodProcessor.processMethod(method, os)
            ConfigDisplayer(request).display()
            val observable = processor.process(request)

            // Matches the exact declared return class; any other type, even a subtype, throws.
            when (method.returnType) {
                o03::class.java -> o03.just(observable)
                nd4::class.java -> o03.just(nd4.fromObservable(observable))
                mi2::class.java -> o03.just(mi2.fromSingle(nd4.fromObservable(observable)))
                p81::class.java -> o03.just(observable.toFlowable(BackpressureStrategy.MISSING))
                else -> throw RuntimeException("${method.name} needs to return one of the next reactive types: observable, single, maybe or flowable")
            }

        }.blockingFirst()

        return result

    }
}
