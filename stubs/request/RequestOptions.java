// Stand-in for camera2-pipe-integration's StillCaptureRequestControl.CaptureRequest (renamed); callers use the type.
package request;

public class RequestOptions {
}
