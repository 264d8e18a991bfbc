/*
 * Configures Logger with two adapters: a logcat adapter that logs only when debug is set, and a
 * disk adapter whose CSV lines FileLogStrategy appends to one file per day in the cache's log
 * folder.
 */
package unnamed

import com.blankj.utilcode.util.Utils
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.CsvFormatStrategy
import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.LogStrategy
import com.orhanobut.logger.Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Sets where Logger writes: logcat while debugging, and always one CSV file a day under
 * [CACHE_PATH] (the files that `system.shareLogFile` zips).
 */
object LogConfig {
    val CACHE_PATH: String get() = File(Utils.getApp().cacheDir, "log").path

    fun setDebug(debug: Boolean) {
        // Clearing first means setDebug can be called again without adding duplicate adapters.
        Logger.clearLogAdapters()
        Logger.addLogAdapter(object : AndroidLogAdapter() {
            override fun isLoggable(priority: Int, tag: String?) = debug
        })
        Logger.addLogAdapter(DiskLogAdapter(CsvFormatStrategy.newBuilder().logStrategy(FileLogStrategy).build()))
    }

    private object FileLogStrategy : LogStrategy {
        /**
         * Synchronized so concurrent appends do not interleave. The day is recomputed on every
         * call, so a new file starts after midnight.
         */
        @Synchronized
        override fun log(priority: Int, tag: String?, message: String) {
            val dir = File(CACHE_PATH).apply { mkdirs() }
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            File(dir, "log_$day.csv").appendText(message)
        }
    }
}
