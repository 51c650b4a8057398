// Stand-in for CameraX's ContextUtil.getApplicationContext (renamed): the application context of a context.
package support;

import android.content.Context;

public final class ContextUtils {
    private ContextUtils() {
    }

    public static Context unwrap(Context context) {
        // Drops the attribution tag, which CameraX keeps on Android 11 and up.
        Context application = context.getApplicationContext();
        return application != null ? application : context;
    }
}
