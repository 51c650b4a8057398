// Stand-in for camera2-pipe-integration's PipeCameraPresenceSource (renamed): whether it monitors
// camera presence and the monitoring job.
package pipe;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.Job;

public class PollingLoop {
    public final AtomicBoolean running = new AtomicBoolean();
    public Job job;
}
