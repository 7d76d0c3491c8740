package zendesk.core;

import com.zendesk.service.ZendeskCallback;

/** Stand-in for the Zendesk SDK's push registration (see {@link Zendesk}): the registered device is kept in memory; calls answer at once. */
public class PushRegistrationProvider {
    private String deviceIdentifier;

    public synchronized boolean isRegisteredForPush() {
        return deviceIdentifier != null;
    }

    public void registerWithDeviceIdentifier(String identifier, ZendeskCallback<String> callback) {
        synchronized (this) {
            deviceIdentifier = identifier;
        }
        callback.onSuccess(identifier);
    }

    public void unregisterDevice(ZendeskCallback<Void> callback) {
        synchronized (this) {
            deviceIdentifier = null;
        }
        callback.onSuccess(null);
    }
}
