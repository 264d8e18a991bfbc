package unnamed

/*
 * Names the code uses for RxJava 2 and AndroidX types (one served class behind each name).
 */

/** AndroidX ActivityCompat: requestPermissions. */
typealias PermissionRequester = androidx.core.app.ActivityCompat
