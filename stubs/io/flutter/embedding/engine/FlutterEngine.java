// Stand-in for the Flutter embedding (io.flutter, not served; an embedded Dart runtime): an engine with its Dart executor
// and the route it was started on; no Dart code runs.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final String initialRoute;
    private boolean destroyed;

    FlutterEngine(String initialRoute) {
        this.initialRoute = initialRoute;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public void destroy() {
        destroyed = true;
    }
}
