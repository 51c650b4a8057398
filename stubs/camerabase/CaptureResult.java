// Stand-in for androidx.camera.core.impl.CameraCaptureResult (renamed); callers use the type.
package camerabase;

/**
 * Empty here, whereas CameraX's CameraCaptureResult declares getters such as getTimestamp() and
 * getAfState().
 */
public interface CaptureResult {
}
