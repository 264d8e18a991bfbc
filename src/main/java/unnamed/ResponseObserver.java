package unnamed;

import io.reactivex.observers.DisposableObserver;

/** The observer of a request's answer: onNext, onError and onComplete; disposable with the view model. */
public abstract class ResponseObserver<T> extends DisposableObserver<T> {
}
