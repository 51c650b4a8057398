package work;

/** Stands in for WorkManager's ConstraintTracker as renamed in the app: currentState is the tracked current state. */
public class ConstraintTracker {
    public Object currentState;
}
