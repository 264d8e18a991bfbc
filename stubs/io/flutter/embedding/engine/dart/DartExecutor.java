// Stand-in for the Flutter embedding (io.flutter, not served; an embedded Dart runtime): runs Dart code (here none).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    private final BinaryMessenger binaryMessenger = new BinaryMessenger() {
    };

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }

    /** Which Dart function to run (the code passes null: the default main). */
    public static class DartEntrypoint {
    }
}
