// Stand-in for mobile_scanner's MobileScannerHandler (not served here): the pending analyze-image result.
package scanner;

import io.flutter.plugin.common.MethodChannel;

public class ScannerRequestHandler {
    public MethodChannel.Result pendingResult;
}
