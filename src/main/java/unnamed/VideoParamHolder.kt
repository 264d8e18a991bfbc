package unnamed

/** Holds the request JSON a video detail page was opened with. */
class VideoParamHolder(val json: String?)
