package unnamed

/** Bus event: a permission request of HomeActivity was answered (for the bridge modules that asked). */
class PermissionResultEvent(val requestCode: Int, val permissions: Array<out String>, val grantResults: IntArray)
