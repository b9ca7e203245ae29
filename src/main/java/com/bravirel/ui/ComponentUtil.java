package com.bravirel.ui;

import java.awt.Component;

/**
 * Component helpers for the settings panels.
 */
public class ComponentUtil {

    /**
     * Enables or disables the component and everything it contains.
     */
    public static void setTreeEnabled(Component component, boolean enabled) {
        UiUtils.setEnabledRecursively(component, enabled);
    }
}
