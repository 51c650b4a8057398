// Stand-in for a CameraX listener (renamed library interface) that takes a session update.
package cameracore;

public interface SessionUpdater {
    void apply(SessionUpdate update);
}
