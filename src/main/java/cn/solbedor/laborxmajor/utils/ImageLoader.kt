/*
 * Downloads a URL with one shared OkHttp client and streams the response body into the callback's
 * destFile. Each progress step, the success and any failure are posted to the main thread. load()
 * builds and enqueues the request. OkHttp's worker thread then runs onResponse, which checks the
 * status and body before save() copies the bytes.
 */
package cn.solbedor.laborxmajor.utils

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import unnamed.DownloadCallback
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Downloads a URL into the file a [DownloadCallback] names, reporting progress, success and
 * errors on the main thread.
 */
class ImageLoader private constructor(private val client: OkHttpClient) {

    fun load(url: String?, callback: DownloadCallback<in ResponseBody>) {
        // A URL OkHttp cannot parse throws here. It is reported through onError, and no call is
        // enqueued.
        val request = try {
            Request.Builder().url(url ?: "").build()
        } catch (e: IllegalArgumentException) {
            main.post { callback.onError(e) }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback.onError(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    try {
                        // An unsuccessful status or a missing body is thrown as IOException, so it
                        // ends in the same onError as a write failure.
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $url")
                        val body = it.body ?: throw IOException("empty body for $url")
                        save(body, callback.destFile) { done, total -> main.post { callback.progress(done, total) } }
                        // This is posted only after save returns, so it reaches the main thread
                        // after all the progress posts.
                        main.post { callback.onSuccess(body) }
                    } catch (e: Exception) {
                        main.post { callback.onError(e) }
                    }
                }
            }
        })
    }

    private fun save(body: ResponseBody, dest: File, progress: (Long, Long) -> Unit) {
        dest.parentFile?.mkdirs()
        // This is -1 when the length is unknown, and it is passed on to progress unchanged.
        val total = body.contentLength()
        var done = 0L
        body.byteStream().use { input ->
            dest.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    // Progress is reported once per read: with full 8192-byte reads, a 20000-byte
                    // body reports 8192, 16384, then 20000.
                    progress(done, total)
                }
            }
        }
    }

    companion object {
        private val main = Handler(Looper.getMainLooper())

        @Volatile
        private var instance: ImageLoader? = null

        @JvmStatic
        fun getInstance(): ImageLoader = instance ?: synchronized(this) {
            instance ?: ImageLoader(
                OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build()
            ).also { instance = it }
        }
    }
}
