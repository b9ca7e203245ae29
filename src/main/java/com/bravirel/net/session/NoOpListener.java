/*
 * Implements every SessionListener callback as an empty method, so subclasses override only the
 * events they need.
 */
package com.bravirel.net.session;

import com.bravirel.utils.ResultMap;




public class NoOpListener implements SessionListener{
    public NoOpListener(){}

    public void onOpen(ResultMap context){}

    public void onClose(ResultMap context){}

    public void onSuccess(ResultMap context){}

    public void onFailure(ResultMap context){}

}
