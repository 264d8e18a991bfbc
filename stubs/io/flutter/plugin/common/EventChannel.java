// Stand-in for the Flutter embedding (io.flutter, not served; an embedded Dart runtime): a stream of events to Dart.
// With no Dart side, no one listens, so the handler is never called.
package io.flutter.plugin.common;

public class EventChannel {
    public EventChannel(BinaryMessenger messenger, String name) {
    }

    public void setStreamHandler(StreamHandler handler) {
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
