/**
 * Stands in for WorkManager's ConstraintController as renamed in the app: currentValue is the last
 * value of the tracked constraint, callback the callback, and updateCallback(callback, value) tells
 * the callback whether the constraint is met for that value.
 */
package work;

public abstract class ConstraintController {
    public Object currentValue;
    public Object callback;

    /** Told whether the controller's constraint is met after an update. */
    public interface Callback {
        void onConstraintChanged(boolean met);
    }

    /** Whether the constraint counts as unmet for the value. */
    public abstract boolean isConstrained(Object value);

    public void updateCallback(Object callback, Object currentValue) {
        // Skips only a null callback; WorkManager also skips when it tracks no work.
        if (callback == null) {
            return;
        }
        ((Callback) callback).onConstraintChanged(currentValue != null && !isConstrained(currentValue));
    }
}
