// Stand-in for Firebase Auth (sign-in service, not served or reachable here): something to sign in with.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
