package zendesk.core;

/** Stand-in for the Zendesk SDK's user identity (see {@link Zendesk}). */
public interface Identity {
}
