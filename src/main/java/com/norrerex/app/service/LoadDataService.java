/*
 * An IntentService whose start helper launches it with a bare intent; its work handler is empty,
 * so each run ends without doing anything.
 */
package com.norrerex.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class LoadDataService extends IntentService {

    public LoadDataService() {
        super("LoadDataService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoadDataService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

}
