// Stand-in for camera2-pipe-integration's surface-setup completion log (renamed; the package name
// is the shrinker's): logs how the setup ended.
package app.vpn;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SetupCompletionHandler implements Function1<Throwable, Unit> {
    public static final SetupCompletionHandler INSTANCE = new SetupCompletionHandler();

    @Override
    public Unit invoke(Throwable cause) {
        Log.d("CXCP", "Surface setup completed" + (cause == null ? "" : ": " + cause));
        return Unit.INSTANCE;
    }
}
