package com.norrerex.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Background service for sync work; it does nothing yet.
 */
public class SyncTaskService extends IntentService {

    public SyncTaskService() {
        super("SyncTaskService");
    }

    /**
     * Starts this service. The parameters are not passed on.
     *
     * @see IntentService
     */
    public static void start(Context context, String param1, String param2) {
        Intent intent = new Intent(context, SyncTaskService.class);
        context.startService(intent);
    }

    /**
     * Empty, so each daily alarm set by SyncManagerService starts this service and no work runs.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /**
     * Not implemented; always throws.
     */
    private void handleActionFoo(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
