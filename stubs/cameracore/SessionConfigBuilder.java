// Stand-in for androidx.camera.core.CameraIdentifier (renamed): the camera ids and the
// compatibility id; equal when both are equal.
package cameracore;

import java.util.Objects;

public class SessionConfigBuilder {
    public final Object id;
    public final Object compatibilityId;

    public SessionConfigBuilder(Object id, Object compatibilityId) {
        this.id = id;
        this.compatibilityId = compatibilityId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SessionConfigBuilder)) {
            return false;
        }
        SessionConfigBuilder that = (SessionConfigBuilder) other;
        return id.equals(that.id) && Objects.equals(compatibilityId, that.compatibilityId);
    }

    @Override
    public int hashCode() {
        return id.hashCode() * 31 + Objects.hashCode(compatibilityId);
    }

    @Override
    public String toString() {
        return "CameraIdentifier{cameraIds=" + id + ", compatibilityId=" + compatibilityId + "}";
    }
}
