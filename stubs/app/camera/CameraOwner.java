// Stand-in for a CameraX camera control (renamed): whether it is enabled and its time setting.
package app.camera;

public class CameraOwner {
    public long time;
    public boolean enabled;

    public void setTime(long time) {
        this.time = time;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
