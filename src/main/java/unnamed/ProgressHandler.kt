package unnamed

/**
 * Told by the web view's chrome client how far the page has loaded.
 */
interface ProgressHandler {
    fun progressChanged(newProgress: Int)

    fun finishProgress()
}
