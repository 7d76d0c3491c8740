package com.firebase.jobdispatcher;

import android.content.Context;

/** Stand-in for Firebase JobDispatcher's Play services driver (see {@link FirebaseJobDispatcher}). */
public class GooglePlayDriver implements Driver {
    public GooglePlayDriver(Context context) {
    }
}
