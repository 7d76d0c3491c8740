/*
 * Records a chosen sync time and schedules a daily wake-up for SyncTaskService. start puts the
 * time in an intent extra, and onHandleIntent reads it on the worker thread.
 * handleSyncManagerConfig then saves it to preferences and registers the repeating alarm.
 */
package com.norrerex.app.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norrerex.app.util.PreferenceHelper;

public class SyncManagerService extends IntentService {

    public SyncManagerService(){
        super("SyncManagerService");
    }

    public static void start(Context context, long dateToSyncInMillis){
        Intent intent = new Intent(context,SyncManagerService.class);
        intent.putExtra("dateToSync", dateToSyncInMillis);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent!=null){
            // A missing extra gives 0, a time long past, so the alarm fires as soon as it is
            // registered.
            final long dateMillis = intent.getLongExtra("dateToSync", 0);
            handleSyncManagerConfig(dateMillis);
        }
    }

    /**
     * Stores the sync time and sets up an alarm that repeats roughly once a day.
     *
     * @param timeInMillis first time the alarm goes off
     */
    private void handleSyncManagerConfig(long timeInMillis) {
        PreferenceHelper.getInstance(this).setSyncManagerTime(timeInMillis);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        //repeat every 24 hours
        final long millisecondsInADay = ((1000 * 60) * 60) * 24;
        // Request code 0 and flags 0 give a matching PendingIntent each time, so a later call
        // replaces the earlier alarm instead of adding a second one; inexact repeating lets the
        // system shift deliveries.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                timeInMillis, millisecondsInADay,
                PendingIntent.getService(this, 0, new Intent(this, SyncTaskService.class), 0));
    }
}
