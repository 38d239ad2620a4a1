/*
 * Keeps one shared log, reached through get, that appends the result of each recorded state's copy
 * to a list in recording order.
 */
package com.brabeza.spv;

import java.util.LinkedList;

import com.brabeza.FilterState;

/**
 * Copies of the fields of tasks that a click acted on.
 */
public class UndoLog {
    private static final UndoLog instance = new UndoLog();

    final LinkedList<FilterState> copies = new LinkedList<FilterState>();

    public static UndoLog get() {
        return instance;
    }

    public void record(FilterState state) {
        copies.add(state.copy());
    }
}
