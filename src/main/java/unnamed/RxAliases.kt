package unnamed

/*
 * Names the code uses for RxJava 2 and AndroidX types (one served class behind each name).
 */

/** AndroidX local broadcasts (the same bus the bridge modules use). */
typealias BroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager

/** AndroidX ActivityCompat: requestPermissions. */
typealias PermissionRequester = androidx.core.app.ActivityCompat
