/*
 * FilterRegistry calls onStateChanged with the loaded state and all states, and calls
 * onItemsChanged with the new items.
 */
package com.brabeza.printing;

import java.util.List;

import com.brabeza.FilterItem;
import com.brabeza.ProjectState;

/**
 * Told when a project is loaded, and of its resources.
 */
public interface FilterDataListener {
    void onStateChanged(ProjectState state, List<ProjectState> states);

    void onItemsChanged(List<FilterItem> items);
}
