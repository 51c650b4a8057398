// Stand-in for CameraX's camera info (CameraInfoInternal, renamed): gives its state source.
package cameracore;

public class CameraInfoSource {
    public final StateSource stateSource = new StateSource();

    public StateSource getStateSource() {
        return stateSource;
    }
}
