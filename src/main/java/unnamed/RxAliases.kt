package unnamed

/** RxJava 2's CompositeDisposable under the name the code imports. */
typealias CompositeDisposable = io.reactivex.disposables.CompositeDisposable
