/*
 * Holds a result vector and an inclusive range of it, and hands back that range as a view.
 */
package com.brabeza.spv;

import java.util.List;
import java.util.Vector;

import com.brabeza.FilterState;

/**
 * The tasks a search found, from the first to the last one to show; -1 for the last means to the end.
 */
public class ResultList {
    private final Vector<FilterState> results;
    private final int first;
    private final int last;

    public ResultList(Vector<FilterState> results, int first, int last) {
        this.results = results;
        this.first = first;
        this.last = last;
    }

    public List<FilterState> getResults() {
        // last is inclusive, hence the +1: with five results, first 1 and last 3 give entries 1 to
        // 3, and last -1 gives entries 1 to 4.
        return results.subList(first, last < 0 ? results.size() : last + 1);
    }
}
