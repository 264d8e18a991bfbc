// Stand-in for MVVMHabit's crash screen (me.goldze.mvvmhabit.crash, not served): install() only logs uncaught
// exceptions before passing them on to the previous handler.
package me.goldze.mvvmhabit.crash;

import android.content.Context;
import android.util.Log;

public final class CustomActivityOnCrash {
    private static boolean installed;

    private CustomActivityOnCrash() {
    }

    public static synchronized void install(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e("CustomActivityOnCrash", "Uncaught exception in " + thread.getName(), error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }
}
