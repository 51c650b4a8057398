// Stand-in for mobile_scanner's DeviceOrientationListener (not served here): the orientation event sink.
package scanner;

import io.flutter.plugin.common.EventChannel;

public class OrientationStreamHandler {
    public EventChannel.EventSink sink;
}
