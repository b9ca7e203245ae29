/*
 * Four callbacks, for open, close, success and failure, each given a ResultMap context.
 */
package com.bravirel.net.session;

import com.bravirel.utils.ResultMap;


public interface SessionListener{
    public void onOpen(ResultMap context);

    public void onClose(ResultMap context);

    public void onSuccess(ResultMap context);

    public void onFailure(ResultMap context);

}
