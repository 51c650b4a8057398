// Stand-in for camera2-pipe-integration's CameraFactoryAdapter (renamed): its shut-down flag, the
// camera coordinator, the presence source and the lazily created camera pipe.
package pipe;

import java.util.concurrent.atomic.AtomicBoolean;

import app.lazyinit.SynchronizedLazy;

public class CameraPipeline {
    public final AtomicBoolean released = new AtomicBoolean();
    public final ProviderFactory factory;
    public final PollingLoop poller;
    public final SynchronizedLazy processor;

    public CameraPipeline(ProviderFactory factory, PollingLoop poller, SynchronizedLazy processor) {
        this.factory = factory;
        this.poller = poller;
        this.processor = processor;
    }
}
