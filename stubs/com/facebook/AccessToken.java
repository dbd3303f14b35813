// Stand-in for the Facebook SDK's com.facebook.AccessToken, under the shrunk member names the code
// calls: g() current token, r() token, s() user id, f() application id, k() expires, n() last
// refresh, u() isExpired. There is no current token unless a test's own call sets one.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken g() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String r() {
        return token;
    }

    public String s() {
        return userId;
    }

    /**
     * A fixed text here; the Facebook SDK gives the token's application id.
     */
    public String f() {
        return "stand-in";
    }

    public Date k() {
        return expires;
    }

    public Date n() {
        return null;
    }

    public boolean u() {
        return expires != null && expires.before(new Date());
    }
}
