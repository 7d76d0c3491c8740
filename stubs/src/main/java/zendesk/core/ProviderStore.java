package zendesk.core;

/** Stand-in for the Zendesk SDK's providers (see {@link Zendesk}). */
public class ProviderStore {
    private final PushRegistrationProvider pushRegistrationProvider = new PushRegistrationProvider();

    public PushRegistrationProvider pushRegistrationProvider() {
        return pushRegistrationProvider;
    }
}
