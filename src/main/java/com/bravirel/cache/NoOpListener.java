/*
 * Implements EventHandler with empty callbacks, so added, changed and removed results are all
 * ignored.
 */
package com.bravirel.cache;

import com.bravirel.utils.ResultMap;

public class NoOpListener implements EventHandler {
   public void onAdded(ResultMap result) {
   }

   public void onChanged(ResultMap result) {
   }

   public void onRemoved(ResultMap result) {
   }
}
