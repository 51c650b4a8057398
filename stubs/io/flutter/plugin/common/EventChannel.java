// Stand-in for the Flutter engine's io.flutter.plugin.common.EventChannel (event streams from the
// host to Dart). Only the sink type that callers use.
package io.flutter.plugin.common;

public final class EventChannel {
    /**
     * Flutter's EventSink also has endOfStream(), missing here.
     */
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);
    }
}
