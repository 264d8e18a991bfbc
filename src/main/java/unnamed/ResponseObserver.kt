package unnamed

import io.reactivex.observers.DisposableObserver

/** An RxJava observer of one request; subclasses give onNext, onError and onComplete. */
abstract class ResponseObserver<T> : DisposableObserver<T>()
