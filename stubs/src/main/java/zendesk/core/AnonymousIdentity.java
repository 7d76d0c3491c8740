package zendesk.core;

/** Stand-in for the Zendesk SDK's identity without a login (see {@link Zendesk}): a name and an e-mail. */
public class AnonymousIdentity implements Identity {
    private String name;
    private String email;

    @Override
    public String toString() {
        return name + " <" + email + ">";
    }

    public static class Builder {
        private final AnonymousIdentity identity = new AnonymousIdentity();

        public Builder withNameIdentifier(String name) {
            identity.name = name;
            return this;
        }

        public Builder withEmailIdentifier(String email) {
            identity.email = email;
            return this;
        }

        public Identity build() {
            return identity;
        }
    }
}
