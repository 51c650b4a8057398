// Stand-in for androidx.activity.ComponentActivity (activity 1.6+): its accessor
// addObserverForBackInvoker, which hands the activity's back-invoked dispatcher to a dispatcher.
package activity;

public class BackActivity {
    public final Object onBackInvokedDispatcher;

    public BackActivity(Object onBackInvokedDispatcher) {
        this.onBackInvokedDispatcher = onBackInvokedDispatcher;
    }

    public static void addObserverForBackInvoker(BackActivity activity, BackDispatcher dispatcher) {
        // Sets the invoker at once, whereas ComponentActivity sets it only when its lifecycle
        // reaches ON_CREATE.
        dispatcher.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher);
    }
}
