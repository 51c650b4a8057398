/**
 * Stands in for WorkManager's ConstraintController as renamed in the app: b is the last value
 * of the tracked constraint, d the callback, and d(callback, value) tells the callback whether
 * the constraint is met for that value.
 */
package f4;

public abstract class b_2 {
    public Object b;
    public Object d;

    /** Told whether the controller's constraint is met after an update. */
    public interface Callback {
        void onConstraintChanged(boolean met);
    }

    /** Whether the constraint counts as unmet for the value. */
    public abstract boolean isConstrained(Object value);

    public void d(Object callback, Object value) {
        if (callback == null) {
            return;
        }
        ((Callback) callback).onConstraintChanged(value != null && !isConstrained(value));
    }
}
