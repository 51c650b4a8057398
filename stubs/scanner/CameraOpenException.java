// Stand-in for a mobile_scanner plugin exception (renamed, not served here).
package scanner;

public class CameraOpenException extends Exception {
}
