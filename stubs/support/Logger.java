// Stand-in for CameraX's Threads.checkMainThread (renamed): fails off the main thread.
package support;

import android.os.Looper;

public final class Logger {
    private Logger() {
    }

    public static void log() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
