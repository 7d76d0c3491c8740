package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for SwipeRevealLayout's binder helper (not served): remembers, by item id, whether each row is
 * open, so that a recycled layout shows its item's state; with open-only-one, opening a row closes the others.
 */
public class ViewBinderHelper {
    private final Map<String, Boolean> openIds = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.onStateChanged = null;
        layout.moveTo(Boolean.TRUE.equals(openIds.get(id)), false);
        layout.onStateChanged = () -> {
            openIds.put(id, layout.isOpened());
            if (!openOnlyOne || !layout.isOpened()) return;
            for (Map.Entry<String, SwipeRevealLayout> other : layouts.entrySet()) {
                if (!other.getKey().equals(id)) {
                    openIds.put(other.getKey(), false);
                    other.getValue().close(true);
                }
            }
        };
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }
}
