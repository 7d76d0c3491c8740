/*
 * Wraps the Zendesk SDK's push registration provider in a singleton.
 * registerZendeskPushNotification registers the FCM token and only logs the outcome.
 * unregisterZendeskPushNotification turns the SDK callback into a Flowable that emits true and
 * then completes, or emits an error that carries the status and response body.
 */
package com.norrerex.app.service

import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import timber.log.Timber
import zendesk.core.PushRegistrationProvider
import zendesk.core.Zendesk

object ZendeskService {

    private val zendesk: Zendesk by lazy { Zendesk.INSTANCE }

    /**
     * Nullable because provider() may return null; both methods then skip the SDK entirely.
     */
    private val zendeskPushNotificationProvider: PushRegistrationProvider? by lazy {
        zendesk.provider()?.pushRegistrationProvider()
    }

    fun registerZendeskPushNotification(fcmRegistrationToken: String) {
        zendeskPushNotificationProvider?.let { pushProvider ->
            if (!pushProvider.isRegisteredForPush()) {
                pushProvider.registerWithDeviceIdentifier(fcmRegistrationToken,
                        object : ZendeskCallback<String>() {
                            override fun onSuccess(result: String) {
                                Timber.d("FCM Registration token was successfully registered in zendesk.")
                            }

                            override fun onError(errorResponse: ErrorResponse) {
                                Timber.e("Error while registering push notification to zendesk.\n" +
                                        "status: ${errorResponse.status} -- ${errorResponse.responseBody}")
                            }
                        })
            }
        }
    }

    fun unregisterZendeskPushNotification(): Flowable<Boolean> {
        // Flowable.create runs this block again for each subscriber. It emits true and completes
        // in three cases: the device is not registered, unregistering succeeds, or no provider
        // exists. Because only one item is ever emitted, the BUFFER strategy never holds more than
        // one value.
        return Flowable.create({ emitter ->
            zendeskPushNotificationProvider?.let { pushProvider ->
                if (!pushProvider.isRegisteredForPush()) {
                    emitter.onNext(true)
                    emitter.onComplete()
                } else {
                    pushProvider.unregisterDevice(object : ZendeskCallback<Void>() {
                        override fun onSuccess(response: Void?) {
                            Timber.d("zendesk push notification unregister success")
                            emitter.onNext(true)
                            emitter.onComplete()
                        }

                        override fun onError(errorResponse: ErrorResponse) {
                            val message = "Error while unregistering push notification to zendesk." +
                                    "\nstatus: ${errorResponse.status} -- ${errorResponse.responseBody}"
                            Timber.e(message)
                            emitter.onError(Throwable(message))
                        }
                    })
                }
            } ?: run {
                emitter.onNext(true)
                emitter.onComplete()
            }
        }, BackpressureStrategy.BUFFER)
    }
}
