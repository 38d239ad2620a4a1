/*
 * Two callbacks: one as the toolbar appears, one as it disappears.
 */
package com.brabeza.printing;

/**
 * Told when a filter toolbar is shown or hidden.
 */
public interface FilterPanelListener {
    void onShow();

    void onHide();
}
