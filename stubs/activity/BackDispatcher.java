// Stand-in for androidx.activity.OnBackPressedDispatcher (activity 1.6+): the part that takes the
// platform's back-invoked dispatcher from its activity.
package activity;

public class BackDispatcher {
    public Object invoker;

    public void setOnBackInvokedDispatcher(Object invoker) {
        // Only stores the invoker, whereas androidx also registers its back callback with it when
        // callbacks are enabled.
        this.invoker = invoker;
    }
}
