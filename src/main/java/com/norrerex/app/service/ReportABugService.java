/*
 * Moves bug reporting onto the IntentService worker thread. An intent from start or preStart
 * reaches onHandleIntent, which clears notification 3415 and then passes the service context to
 * ReportUtil.reportABug.
 */
package com.norrerex.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.norrerex.app.util.NotificationHelper;
import com.norrerex.app.util.ReportUtil;

public class ReportABugService extends IntentService {

    public ReportABugService() {
        super("ReportABugService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context,ReportABugService.class);
        context.startService(intent);
    }

    /**
     * Builds the intent that starts this service, without starting it.
     *
     * @param context Context
     * @return Intent
     */
    static public Intent preStart(Context context) {
        return new Intent(context,ReportABugService.class);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is skipped without touching the notification.
        if(intent != null) {
            try {
                // Dismissing first means the notification is gone even when reportABug then fails
                // with NameNotFoundException, which is only printed.
                new NotificationHelper(this).dismissNotification(3415);
                ReportUtil.reportABug(this);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
