// Stand-in for Firebase App Check (com.google.firebase.appcheck): no version is served here, and
// the attestation service it talks to can't be reached. The type of a provider factory.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
