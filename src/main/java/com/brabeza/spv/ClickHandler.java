/*
 * One-method callback that receives the state of a clicked task.
 */
package com.brabeza.spv;

import com.brabeza.FilterState;

/**
 * Takes a click on a task's annotation cell.
 */
public interface ClickHandler {
    void onClick(FilterState state);
}
