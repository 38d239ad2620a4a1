/*
 * A single shared instance holds every registered listener and passes each project state change
 * and item list to them in registration order. Nothing is ever unregistered, and a listener
 * registered twice is called twice.
 */
package com.brabeza.printing;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.FilterItem;
import com.brabeza.ProjectState;

/**
 * Keeps the filter toolbars, to tell them of each project loaded.
 */
public class FilterRegistry {
    private static final FilterRegistry instance = new FilterRegistry();

    /**
     * Listeners must not register from inside a callback, because the ArrayList iterator would
     * then throw ConcurrentModificationException.
     */
    private final List<FilterDataListener> listeners = new ArrayList<FilterDataListener>();

    public static FilterRegistry instance() {
        return instance;
    }

    public void register(FilterDataListener listener) {
        listeners.add(listener);
    }

    void stateChanged(ProjectState state, List<ProjectState> states) {
        for (FilterDataListener listener : listeners) {
            listener.onStateChanged(state, states);
        }
    }

    void itemsChanged(List<FilterItem> items) {
        for (FilterDataListener listener : listeners) {
            listener.onItemsChanged(items);
        }
    }
}
