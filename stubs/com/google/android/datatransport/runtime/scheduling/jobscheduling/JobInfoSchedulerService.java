// Stand-in for datatransport's JobInfoSchedulerService (transport-runtime, not served here): the job
// service whose finished jobs are reported with jobFinished.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    /**
     * Unlike the library, no upload starts; jobFinished never runs.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        // The upload runs asynchronously and ends with jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
