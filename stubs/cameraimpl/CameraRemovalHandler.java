// Stand-in for CameraX's camera-removal listener of LifecycleCameraProviderImpl (renamed): knows its store.
package cameraimpl;

import app.camera.CameraStore;

public class CameraRemovalHandler {
    public final CameraStore store;

    public CameraRemovalHandler(CameraStore store) {
        this.store = store;
    }
}
