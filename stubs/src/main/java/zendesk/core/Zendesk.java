package zendesk.core;

import android.content.Context;

/**
 * Stand-in for the Zendesk SDK core (not served, and there is no support desk here): it holds the
 * account settings and the user's identity for the process; its providers keep their state in memory.
 * The stand-in support screens (zendesk.support.*) keep the user's requests in memory too.
 */
public enum Zendesk {
    INSTANCE;

    private ProviderStore providerStore;
    private Identity identity;

    public synchronized void init(Context context, String url, String appId, String clientId) {
        if (providerStore == null) providerStore = new ProviderStore();
    }

    public synchronized boolean isInitialized() {
        return providerStore != null;
    }

    /** Null until init. */
    public synchronized ProviderStore provider() {
        return providerStore;
    }

    public synchronized void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public synchronized Identity getIdentity() {
        return identity;
    }
}
