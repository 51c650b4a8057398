// Stand-in for mobile_scanner's MobileScannerStartParameters (not served here): what a scanner start reports.
package startup;

public class StartResult {
    public final Long textureId;
    public final Double width;
    public final Double height;
    public final String naturalDeviceOrientation;
    public final Boolean handlesCropAndRotation;
    public final Integer sensorOrientation;
    public final Integer currentTorchState;
    public final Integer numberOfCameras;
    public final Integer cameraDirection;

    public StartResult(Long textureId, Double width, Double height, String naturalDeviceOrientation,
            Boolean handlesCropAndRotation, Integer sensorOrientation, Integer currentTorchState,
            Integer numberOfCameras, Integer cameraDirection) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.naturalDeviceOrientation = naturalDeviceOrientation;
        this.handlesCropAndRotation = handlesCropAndRotation;
        this.sensorOrientation = sensorOrientation;
        this.currentTorchState = currentTorchState;
        this.numberOfCameras = numberOfCameras;
        this.cameraDirection = cameraDirection;
    }
}
