package unnamed

/**
 * Bus event that asks OneKeyHelper to close the one-key login page.
 */
class CloseOneKeyLoginPageEvent
