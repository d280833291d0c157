// Stand-in for Firebase App Check's SafetyNet provider: not served here, and SafetyNet (a device
// attestation service) can't run or be reached. A plain factory the app installs.
package com.google.firebase.appcheck.safetynet;

import com.google.firebase.appcheck.AppCheckProviderFactory;

public class SafetyNetAppCheckProviderFactory implements AppCheckProviderFactory {
    private static final SafetyNetAppCheckProviderFactory instance = new SafetyNetAppCheckProviderFactory();

    public static SafetyNetAppCheckProviderFactory getInstance() {
        return instance;
    }
}
