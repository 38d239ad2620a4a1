/*
 * Pairs a session id with a filter and turns both into one protocol line.
 */
package com.brabeza.printing;

/**
 * A filter change to send to the server: the session and the filter's name and values.
 */
class FilterUpdateRequest {
    private final String sessionId;
    private final FilterState state;

    FilterUpdateRequest(String sessionId, FilterState state) {
        this.sessionId = sessionId;
        this.state = state;
    }

    /**
     * The request as a line of the server's protocol: FILTER, the session id, the name and the values, tab-separated.
     */
    String toLine() {
        // For session s1, name Open and values x and y, this gives FILTER, s1, Open, x, y joined
        // by tabs; nothing is escaped.
        return "FILTER\t" + sessionId + "\t" + state.getName() + "\t" + String.join("\t", state.getValues());
    }
}
