package com.brabeza.spv;

import java.util.LinkedList;

import com.brabeza.FilterState;

/**
 * Copies of tasks as they were before a change.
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
