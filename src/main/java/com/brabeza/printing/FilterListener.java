/*
 * A single callback that receives the panel whose values changed and the local flag.
 */
package com.brabeza.printing;

/**
 * Told when the filter toolbar's values change; local is false for a change sent to the server.
 */
public interface FilterListener {
    void onFilterChanged(boolean local, FilterPanel panel);
}
