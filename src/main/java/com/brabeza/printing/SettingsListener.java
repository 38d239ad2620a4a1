/*
 * SPVFrame.refresh calls loadSettings on each listener after a project loads.
 */
package com.brabeza.printing;

import com.brabeza.AppSettings;

/**
 * Told of the settings of a project when it is loaded.
 */
public interface SettingsListener {
    void loadSettings(AppSettings settings);
}
