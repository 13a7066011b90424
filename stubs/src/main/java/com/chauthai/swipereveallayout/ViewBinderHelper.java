package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for SwipeRevealLayout's ViewBinderHelper (swipe-reveal-layout, served by no registry).
 * In a list whose rows are recycled, it keeps each row's open or closed state by the row's id:
 * {@link #bind} gives a layout the state of the id it now shows, and with "open only one" the
 * opening of one row closes the others.
 */
public class ViewBinderHelper {

    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layoutsById = new HashMap<>();
    private final Map<SwipeRevealLayout, String> idsByLayout = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /** Ties {@code layout} to the row {@code id} and gives it that row's state. */
    public void bind(SwipeRevealLayout layout, String id) {
        String previous = idsByLayout.remove(layout);
        if (previous != null) {
            layoutsById.remove(previous);
        }
        idsByLayout.put(layout, id);
        layoutsById.put(id, layout);
        layout.setStateListener(null);
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setStateListener(new SwipeRevealLayout.StateListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout changed, boolean open) {
                String changedId = idsByLayout.get(changed);
                if (changedId == null) {
                    return;
                }
                if (open) {
                    if (openOnlyOne) {
                        closeAllBut(changedId);
                    }
                    openIds.add(changedId);
                } else {
                    openIds.remove(changedId);
                }
            }
        });
    }

    private void closeAllBut(String id) {
        for (String other : new HashSet<>(openIds)) {
            if (!other.equals(id)) {
                openIds.remove(other);
                SwipeRevealLayout layout = layoutsById.get(other);
                if (layout != null) {
                    layout.close(true);
                }
            }
        }
    }
}
