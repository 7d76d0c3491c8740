package com.google.firebase.iid;

/**
 * Stand-in (see FirebaseInstanceId): the instance id and the push token made for it.
 */
public interface InstanceIdResult {
    String getId();

    String getToken();
}
