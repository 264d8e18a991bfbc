package unnamed

/** RxJava 2's CompositeDisposable under the name the code imports. */
typealias CompositeDisposable = io.reactivex.disposables.CompositeDisposable
/*
 * Names the code uses for RxJava 2 and AndroidX types (one served class behind each name).
 */

/** RxJava 2 reactive types; ReactiveProxyHandler compares a method's return class with these. */
typealias o03<T> = io.reactivex.Observable<T>
typealias nd4<T> = io.reactivex.Single<T>
typealias mi2<T> = io.reactivex.Maybe<T>
typealias p81<T> = io.reactivex.Flowable<T>

/** RxJava 2 observer and its disposable. */
typealias Observer<T> = io.reactivex.Observer<T>
typealias t33<T> = io.reactivex.Observer<T>
typealias Disposable = io.reactivex.disposables.Disposable
typealias hp0 = io.reactivex.disposables.Disposable

/** AndroidX local broadcasts (the same bus the bridge modules use). */
typealias BroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager

/** AndroidX ActivityCompat: requestPermissions. */
typealias PermissionRequester = androidx.core.app.ActivityCompat
