/*
 * Builds the Instagram authorize URL, with or without hl=en, and the Graph user info URL. The
 * arguments are concatenated as given, without URL encoding.
 */
package sns.auth.instagram.oauth;

public class InstagramUrls {

    public static String authorizeUrl(String clientId, String redirectUri) {
        return "https://api.instagram.com/oauth/authorize/?client_id=" + clientId + "&redirect_uri=" + redirectUri + "&response_type=code&scope=user_profile&hl=en";
    }

    public static String authorizeUrlNoLang(String clientId, String redirectUri) {
        return "https://api.instagram.com/oauth/authorize/?client_id=" + clientId + "&redirect_uri=" + redirectUri + "&response_type=code&scope=user_profile";
    }

    public static String userInfoUrl(String accessToken) {
        return "https://graph.instagram.com/me?fields=account_type,id,ig_id,username&access_token=" + accessToken;
    }
}
