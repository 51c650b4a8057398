package g4;

/** Stands in for WorkManager's ConstraintTracker as renamed in the app: e is the tracked current state. */
public class e_2 {
    public Object e;
}
