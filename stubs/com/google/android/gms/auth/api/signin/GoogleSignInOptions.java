// Stand-in for Google Play services' GoogleSignInOptions, under the shrunk names the code uses:
// a_5 is DEFAULT_SIGN_IN, Builder.a()/b() request the e-mail and id. Nothing signs in with it.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions a_5 = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder a() {
            return this;
        }

        public Builder b() {
            return this;
        }

        /**
         * Drops the requested options, unlike Play services.
         */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
