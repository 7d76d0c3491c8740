package com.google.android.gms.gcm;

/** Stand-in for GCM Network Manager (see {@link GcmTaskService}): the task result code. */
public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
}
