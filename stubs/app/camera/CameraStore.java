// Stand-in for camera-lifecycle's LifecycleCameraProviderImpl (renamed): the cameras it knows by
// identifier, and the CameraX instance and context it was initialised with.
package app.camera;

import android.content.Context;

import java.util.HashMap;

import cameracore.CameraRuntime;

public class CameraStore {
    public final Object lock = new Object();
    public final HashMap<Object, Object> cameras = new HashMap<>();
    public CameraRuntime runtime;
    public Context context;

    public void initialize(CameraRuntime runtime, Context context) {
        synchronized (lock) {
            this.runtime = runtime;
            this.context = context;
        }
    }
}
