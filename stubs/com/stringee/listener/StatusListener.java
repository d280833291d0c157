// Stand-in for the Stringee SDK (com.stringee), a calling service that isn't served or reachable
// here. The result of one request: callers override onSuccess, and onError when they care.
package com.stringee.listener;

import com.stringee.exception.StringeeError;

public abstract class StatusListener {
    public abstract void onSuccess();

    public void onError(StringeeError error) {
    }
}
