// Stand-in for a CameraX video recording holder (renamed): its encoder.
package app.camera.session;

public class VideoRecording {
    public final Encoder encoder;

    public VideoRecording(Encoder encoder) {
        this.encoder = encoder;
    }

    // Stand-in for a CameraX video encoder (renamed): release() releases it, called with the caller's continuation.
    public static class Encoder {
        public boolean released;

        public Object release(Object continuation) {
            released = true;
            return kotlin.Unit.INSTANCE;
        }
    }
}
