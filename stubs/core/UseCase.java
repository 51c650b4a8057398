// Stand-in for androidx.camera.core.UseCase (renamed): its capture type and the session config it
// attaches.
package core;

import config.SessionConfig;

public class UseCase {
    public final String captureType;
    public final SessionConfig sessionConfig;

    public UseCase(String captureType, SessionConfig sessionConfig) {
        this.captureType = captureType;
        this.sessionConfig = sessionConfig;
    }
}
