// Stand-in for the Stringee SDK (com.stringee), a calling service that isn't served or reachable
// here. The app only logs who a StringeeCall2 comes from.
package com.stringee.call;

public class StringeeCall2 {
    private final String from;

    public StringeeCall2(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
