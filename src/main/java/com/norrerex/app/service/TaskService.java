package com.norrerex.app.service;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

/**
 * Async Job to be manage by gcm apis
 */
public class TaskService extends GcmTaskService {

    @Override
    public int onRunTask(TaskParams params) {
        // Reports success without doing any work, so the task is never rescheduled.
        return GcmNetworkManager.RESULT_SUCCESS;
    }
}
