package com.firebase.jobdispatcher;

/** Stand-in for Firebase JobDispatcher's scheduling driver (see {@link FirebaseJobDispatcher}). */
public interface Driver {
}
