// Stand-in for FirebaseUI Auth (com.firebase.ui.auth.AuthUI): its artifact can't be resolved here
// and it drives Firebase Auth, a sign-in service that can't be reached. It builds the sign-in
// Intent the app starts for a result; no sign-in screen exists here, so a run or test answers
// that request itself (after signing in through FirebaseAuth's phone flow).
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";
    public static final String EXTRA_PROVIDERS = "providers";
    public static final String EXTRA_DEFAULT_COUNTRY_ISO = "defaultCountryIso";

    private static final AuthUI instance = new AuthUI();

    public static AuthUI getInstance() {
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        private final String providerId;
        private final String defaultCountryIso;

        private IdpConfig(String providerId, String defaultCountryIso) {
            this.providerId = providerId;
            this.defaultCountryIso = defaultCountryIso;
        }

        public static class PhoneBuilder {
            private String defaultCountryIso;

            public PhoneBuilder setDefaultCountryIso(String iso) {
                this.defaultCountryIso = iso;
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig("phone", defaultCountryIso);
            }
        }
    }

    public class SignInIntentBuilder {
        private List<IdpConfig> providers = new ArrayList<>();

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            this.providers = new ArrayList<>(providers);
            return this;
        }

        /**
         * This is an action that nothing here handles, unlike FirebaseUI's own sign-in screen.
         * With several providers, the last country ISO wins.
         */
        public Intent build() {
            Intent intent = new Intent(ACTION_SIGN_IN);
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig config : providers) {
                ids.add(config.providerId);
                if (config.defaultCountryIso != null) intent.putExtra(EXTRA_DEFAULT_COUNTRY_ISO, config.defaultCountryIso);
            }
            intent.putStringArrayListExtra(EXTRA_PROVIDERS, ids);
            return intent;
        }
    }
}
