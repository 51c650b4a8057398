// Stand-in for Firebase Performance's TraceMetric proto (not served here): a named trace and its builder.
package com.google.firebase.perf.v1;

public class TraceMetric {
    public final String name;

    TraceMetric(String name) {
        this.name = name;
    }

    public static class Builder {
        public String name;

        public Builder(String name) {
            this.name = name;
        }

        public TraceMetric build() {
            return new TraceMetric(name);
        }
    }
}
