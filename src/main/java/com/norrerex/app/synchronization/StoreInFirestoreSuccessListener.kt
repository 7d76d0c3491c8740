/*
 * Shared Firestore task success callback that only logs an inspection add.
 */
package com.norrerex.app.synchronization

import com.google.android.gms.tasks.OnSuccessListener
import timber.log.Timber

val StoreInFirestoreSuccessListener = OnSuccessListener<Void> {
    Timber.d("successfully added inspection in firestore")
}
