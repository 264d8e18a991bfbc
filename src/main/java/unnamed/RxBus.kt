package unnamed

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/** The app's one event bus, also called EventBus and EventBusHolder: post an event, observe it by class. */
class RxBus private constructor() {
    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    fun <T> toObservable(eventType: Class<T>): Observable<T> = bus.ofType(eventType)

    companion object {
        private val DEFAULT = RxBus()

        @JvmStatic
        fun getDefault(): RxBus = DEFAULT

        @get:JvmName("defaultBus")
        val default: RxBus get() = DEFAULT
    }
}

typealias EventBus = RxBus
typealias EventBusHolder = RxBus

/** Holds bus subscriptions until they are removed (removing disposes). */
object RxSubscriptions {
    private val subscriptions = CompositeDisposable()

    @JvmStatic
    fun add(s: Disposable?) {
        if (s != null) subscriptions.add(s)
    }

    @JvmStatic
    fun remove(s: Disposable?) {
        if (s != null) subscriptions.remove(s)
    }
}
