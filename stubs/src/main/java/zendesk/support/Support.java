package zendesk.support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zendesk.core.Zendesk;

/**
 * Stand-in for the Zendesk Support SDK's entry point (see zendesk.core.Zendesk): it keeps the support
 * requests sent from the stand-in screens in memory for the process, by the identity set on Zendesk.
 */
public enum Support {
    INSTANCE;

    private final Map<String, List<String>> requests = new HashMap<>();

    /** The stand-in screens need nothing beyond Zendesk itself. */
    public void init(Zendesk zendesk) {
    }

    /** The requests of the identity now set on Zendesk, oldest first. */
    public synchronized List<String> requests() {
        List<String> mine = requests.get(String.valueOf(Zendesk.INSTANCE.getIdentity()));
        return mine != null ? new ArrayList<>(mine) : new ArrayList<>();
    }

    public synchronized void addRequest(String request) {
        String requester = String.valueOf(Zendesk.INSTANCE.getIdentity());
        List<String> mine = requests.get(requester);
        if (mine == null) requests.put(requester, mine = new ArrayList<>());
        mine.add(request);
    }
}
