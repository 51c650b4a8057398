/*
 * Value key that pairs a lifecycle owner's hash with a camera identifier for hash-based lookups.
 * equals compares both parts, and hashCode mixes the same two parts, so equal keys hash alike. A
 * null identifier is rejected at construction, so both methods use it without a null check.
 */
package app.camera;

import app.camera.session.Checks;

import cameracore.SessionConfigBuilder;

public final class CameraKey {

    public final int lifecycleOwnerHash;
    public final SessionConfigBuilder cameraIdentifier;

    public CameraKey(int lifecycleOwnerHash, SessionConfigBuilder cameraIdentifier) {
        this.lifecycleOwnerHash = lifecycleOwnerHash;
        if (cameraIdentifier == null) {
            Checks.reportNull("Null cameraIdentifier");
            throw null;
        } else {
            this.cameraIdentifier = cameraIdentifier;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof CameraKey) {
            CameraKey that = (CameraKey) other;
            return (this.lifecycleOwnerHash == that.lifecycleOwnerHash)
                    && this.cameraIdentifier.equals(that.cameraIdentifier);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying by 1000003 and then xoring. For example, the
        // starting 1 becomes 1000003 before the owner hash is mixed in.
        int hash = 1;
        hash *= 1000003;
        hash ^= lifecycleOwnerHash;
        hash *= 1000003;
        hash ^= cameraIdentifier.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "Key{"
                + "lifecycleOwnerHash=" + lifecycleOwnerHash + ", "
                + "cameraIdentifier=" + cameraIdentifier
                + "}";
    }
}
