// Stand-in for androidx.camera.core.impl.SessionConfig (renamed): the stream configuration it carries.
package config;

public class SessionConfig {
    public final StreamConfig streamConfig;

    public SessionConfig(StreamConfig streamConfig) {
        this.streamConfig = streamConfig;
    }
}
