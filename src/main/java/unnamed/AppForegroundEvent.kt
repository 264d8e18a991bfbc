package unnamed

/** Bus event for the app going to the foreground (true) or the background (false). */
data class AppForegroundEvent(val isForeground: Boolean)
