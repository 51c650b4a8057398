// Stand-in for androidx.camera.core.impl.CameraInternal (renamed): a camera with its info.
package cameraimpl;

import cameracore.CameraInfoSource;

public class CameraDevice {
    public final CameraInfoSource cameraInfo = new CameraInfoSource();

    public CameraInfoSource getCameraInfo() {
        return cameraInfo;
    }
}
