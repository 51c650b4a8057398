package androidx.work;

/** Stands in for WorkManager's ListenableWorker, here only its Result.Retry. */
public abstract class ListenableWorker {
    /** A worker's outcome. */
    public abstract static class Result {
        /**
         * WorkManager's Result also has Success and Failure, and static factories such as retry();
         * this class has only Retry.
         */
        Result() {
        }

        /** The work is to be tried again later. */
        public static final class Retry extends Result {
            @Override
            public boolean equals(Object o) {
                return o instanceof Retry;
            }

            @Override
            public int hashCode() {
                return Retry.class.getName().hashCode();
            }

            @Override
            public String toString() {
                return "Retry {}";
            }
        }
    }
}
