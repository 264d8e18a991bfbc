// Stand-in for the Flutter embedding (io.flutter, not served; an embedded Dart runtime): the channel to Dart. There is no
// Dart side here, so nothing ever arrives on it.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
