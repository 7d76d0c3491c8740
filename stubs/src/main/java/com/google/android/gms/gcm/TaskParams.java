package com.google.android.gms.gcm;

/** Stand-in for GCM Network Manager's task parameters (see {@link GcmTaskService}). */
public class TaskParams {
}
