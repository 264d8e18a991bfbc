package unnamed;

import android.util.Log;

/**
 * Logs a caught error under a tag, naming the method it was caught in.
 */
public final class ErrorLogger {
    private ErrorLogger() {}

    public static void logError(Throwable error, String tag, String method) {
        Log.e(tag, method, error);
    }
}
