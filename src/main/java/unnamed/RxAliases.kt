package unnamed

/** RxJava 2's CompositeDisposable under the name the code imports. */
typealias CompositeDisposable = io.reactivex.disposables.CompositeDisposable
/*
 * Names the code uses for RxJava 2 and AndroidX types (one served class behind each name).
 */

/** RxJava 2 observer and its disposable. */
typealias Observer<T> = io.reactivex.Observer<T>
typealias Disposable = io.reactivex.disposables.Disposable

/** AndroidX local broadcasts (the same bus the bridge modules use). */
typealias BroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager

/** AndroidX ActivityCompat: requestPermissions. */
typealias PermissionRequester = androidx.core.app.ActivityCompat
