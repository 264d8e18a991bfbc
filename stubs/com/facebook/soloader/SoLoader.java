// Stand-in for SoLoader (com.facebook.soloader): React Native's native libraries are not here (see
// com.facebook.react.ReactInstanceManager). init has nothing to set up; loadLibrary loads nothing and says so, so a
// class that loads its library when first used still loads, and only a call into native code fails.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }

    public static boolean loadLibrary(String name) {
        return false;
    }
}
