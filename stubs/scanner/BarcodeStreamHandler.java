// Stand-in for mobile_scanner's BarcodeHandler (not served here): the event sink of the barcode stream.
package scanner;

import io.flutter.plugin.common.EventChannel;

public class BarcodeStreamHandler {
    public EventChannel.EventSink sink;
}
