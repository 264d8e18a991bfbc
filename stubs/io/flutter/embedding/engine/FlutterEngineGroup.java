// Stand-in for the Flutter embedding (io.flutter, not served; an embedded Dart runtime): makes engines.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngineGroup {
    public FlutterEngineGroup(Context context) {
    }

    public FlutterEngine createAndRunEngine(Context context, DartExecutor.DartEntrypoint entrypoint, String initialRoute) {
        return new FlutterEngine(initialRoute);
    }
}
