// Stand-in for androidx.camera.core.ImageCaptureException (renamed): an error with its capture error code.
package cameracore;

public class CameraStateException extends Exception {
    public final int code;

    public CameraStateException(int code, String message) {
        super(message);
        this.code = code;
    }
}
