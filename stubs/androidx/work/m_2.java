package androidx.work;

/** Stands in for WorkManager's ListenableWorker.Result.Retry as renamed in the app. */
public final class m_2 {
    @Override
    public boolean equals(Object o) {
        return o instanceof m_2;
    }

    @Override
    public int hashCode() {
        return m_2.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "Retry {}";
    }
}
