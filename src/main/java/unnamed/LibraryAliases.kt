package unnamed

/*
 * Other names the code uses for the project's own helpers (one class behind each group of names).
 */

/** Context colours, permission check and receiver registration (ContextColorUtils.kt). */
typealias ColorCompat = ContextColorUtils

/** Other names of the download callback. */
typealias FileCallback<T> = DownloadCallback<T>
typealias FileDownloadCallback<T> = DownloadCallback<T>
typealias DownloadProgressCallback<T> = DownloadCallback<T>

/** Saving a bitmap to the gallery for a Uri. */
typealias ImageUriHelper = CropImageHelper
