/**
 * Stands in for a shrinker-merged set of lifecycle-event lambdas, picked by kind. Kind 2 is the
 * saved-state registry's observer: saving state is allowed (the builder's delayed flag) from
 * ON_START until ON_STOP.
 */
package observers;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.flutter.FlutterFragmentBuilder;

public final class StateObserver implements LifecycleEventObserver {
    private final Object target;
    private final int kind;

    public StateObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (kind == 2) {
            FlutterFragmentBuilder registry = (FlutterFragmentBuilder) target;
            if (event == Lifecycle.Event.ON_START) {
                registry.delayed = true;
            } else if (event == Lifecycle.Event.ON_STOP) {
                registry.delayed = false;
            }
        }
    }
}
