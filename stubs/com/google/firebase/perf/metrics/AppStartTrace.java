// Stand-in for Firebase Performance's AppStartTrace (not served here): logs the built start trace.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.v1.TraceMetric;

import java.util.ArrayList;
import java.util.List;

public class AppStartTrace {
    public final List<TraceMetric> loggedTraces = new ArrayList<>();

    public static void logTrace(AppStartTrace trace, TraceMetric.Builder builder) {
        trace.loggedTraces.add(builder.build());
    }
}
