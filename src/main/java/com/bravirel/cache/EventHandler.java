/*
 * Callbacks for a result being added, changed or removed, each given its ResultMap.
 */
package com.bravirel.cache;

import com.bravirel.utils.ResultMap;

public interface EventHandler {
    void onAdded(ResultMap result);

    void onChanged(ResultMap result);

    void onRemoved(ResultMap result);
}
