// Stand-in for androidx.camera.core.CameraX (renamed): the camera factory pipeline, the scheduler
// thread and the camera executor it shuts down.
package cameracore;

import android.os.HandlerThread;

import java.util.concurrent.Executor;

import pipe.CameraPipeline;

public class CameraRuntime {
    public final CameraPipeline pipeline;
    public final HandlerThread handlerThread;
    public final Executor executor;

    public CameraRuntime(CameraPipeline pipeline, HandlerThread handlerThread, Executor executor) {
        this.pipeline = pipeline;
        this.handlerThread = handlerThread;
        this.executor = executor;
    }
}
