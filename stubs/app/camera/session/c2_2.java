// Stand-in for a CameraX video recording holder (renamed): its encoder.
package app.camera.session;

public class c2_2 {
    public final Encoder h;

    public c2_2(Encoder h) {
        this.h = h;
    }

    // Stand-in for a CameraX video encoder (renamed): h() releases it, called with the caller's continuation.
    public static class Encoder {
        public boolean released;

        public Object h(Object continuation) {
            released = true;
            return kotlin.Unit.INSTANCE;
        }
    }
}
