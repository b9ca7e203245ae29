package com.bravirel.ui.prefs;

import com.bravirel.i.settings.Flags;

/**
 * Is told when a property of a settings group changes.
 */
public interface SettingsListener {

	void onSettingChanged(Flags settings, String propertyName);
}
