// Stand-in for the Stringee SDK (com.stringee), a calling service: the SDK is not served by any
// registry here and its service can't be reached. An error reported by the stand-in client/call.
package com.stringee.exception;

public class StringeeError {
    private final int code;
    private final String message;

    public StringeeError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
