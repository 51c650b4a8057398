// Stand-in for CameraX's featuregroup.impl.UseCaseType (camera-core 1.5+, not served here).
package app.camera2;

public enum UseCaseType {
    PREVIEW, IMAGE_CAPTURE, IMAGE_ANALYSIS, VIDEO_CAPTURE, STREAM_SHARING, UNDEFINED
}
