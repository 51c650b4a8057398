// Stand-in for androidx.camera.core.streamsharing.StreamSharing (renamed).
package sharing;

import config.SessionConfig;

import core.UseCase;

public class StreamSharing extends UseCase {
    public StreamSharing(SessionConfig sessionConfig) {
        super("STREAM_SHARING", sessionConfig);
    }
}
