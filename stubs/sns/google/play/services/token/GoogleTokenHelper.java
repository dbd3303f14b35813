// Stand-in for Google Play services' GoogleAuthUtil token calls under the name the code imports.
// No Google account can authorize here: getToken fails unless a test's own call sets the token.
package sns.google.play.services.token;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;

import java.io.IOException;

public final class GoogleTokenHelper {
    public static String nextToken;

    private GoogleTokenHelper() {
    }

    /**
     * Ignores account and scope: every caller gets the same token.
     */
    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        if (nextToken == null) {
            throw new GoogleAuthException("no Google account can authorize here");
        }
        return nextToken;
    }

    public static void clearToken(Context context, String token) throws IOException, GoogleAuthException {
        if (token != null && token.equals(nextToken)) {
            nextToken = null;
        }
    }
}
