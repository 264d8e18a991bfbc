package unnamed

/** What a video page asks of the list that holds it (VideoListFragment). */
interface VideoPageListener {
    /** The list is not ready to report watch time yet: run [action] once it is. */
    fun recordWatchDurationNotReady(action: () -> Unit)

    /** The face sign-in dialog was closed without signing in. */
    fun faceSignDidCloseCallback()
}
