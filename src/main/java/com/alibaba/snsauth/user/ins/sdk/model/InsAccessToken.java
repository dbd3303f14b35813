/*
 * Models an Instagram access token with its user id, creation time and lifetime. It persists the
 * token as one encoded string under a fixed key in private shared preferences. A process-wide
 * current token is lazily loaded on first access with double-checked locking. replaceToken swaps
 * the current token and then saves it or removes the stored copy. Saving runs tokenParams, then
 * TokenCodec.encode, then preferences; loading reverses this through TokenCodec.decode and
 * tokenFromParameters. The static paths take their context from InstagramSessionManager, so it
 * must be set before currentToken, save or replaceToken run.
 */
package com.alibaba.snsauth.user.ins.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import sns.auth.instagram.session.InstagramSessionManager;
import sns.auth.instagram.session.TokenCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps track of the Instagram access token and user id,
 * persisted in shared preferences.
 */
public class InsAccessToken {

    /**
     * Preference key that holds the serialized current token; the other constants are keys inside
     * the encoded map.
     */
    public static final String ACCESS_INS_TOKEN_KEY =  "access_ins_token_key";
    public static final String ACCESS_TOKEN =  "access_token";
    public static final String USER_ID = "user_id";
    public static final String EXPIRES_IN = "expires_in";
    public static final String CREATED = "created";

    public String               userId;
    public String               accessToken;

    /**
     * created is in milliseconds and expiresIn in seconds, which is how isExpired combines them.
     */
    public long   created;
    public long   expiresIn;
	/**
	 * volatile so the double-checked load in currentToken publishes a fully built token to other
	 * threads.
	 */
	private static volatile InsAccessToken sCurrentToken = null;
	
	
	/**
	 * Returns null when nothing is stored or the stored map has no access token. A null result is
	 * not cached, so the next call reads preferences again.
	 */
	public static InsAccessToken currentToken () {
		if (sCurrentToken == null) {
			synchronized (InsAccessToken.class ) {
				if (sCurrentToken == null) {
					sCurrentToken = tokenFromSharedPreferences(InstagramSessionManager.getContext(), ACCESS_INS_TOKEN_KEY);
				}
			}
		}

		return sCurrentToken;
	}

	public static void removeTokenAtKey(Context context, String key) {

		SharedPreferences preferences =  context.getSharedPreferences("INSTAGRAM_PREFERENCES", Context.MODE_PRIVATE);

		preferences.edit().remove(key).apply();

	}

	public boolean isExpired() {
		// For example, created 1,000,000 ms with expiresIn 3600 s expires once the clock passes
		// 4,600,000 ms.
		return ((this.created + this.expiresIn*1000) < System.currentTimeMillis());
	}
	
	private String serialize() {
		Map<String, String> params = tokenParams();
		return TokenCodec.encode(params);
	}

	public static InsAccessToken tokenFromParameters(Map<String,String> data) {
		InsAccessToken token = null;
		// A null or empty map yields null. A missing or non-numeric expires_in or created throws
		// NumberFormatException. A map without access_token also yields null after parsing.
		if (data != null && data.size()>0) {
			token = new InsAccessToken();

			token.accessToken = data.get(ACCESS_TOKEN);
			token.userId = data.get(USER_ID);
			token.expiresIn = Long.parseLong(data.get(EXPIRES_IN));
			token.created = Long.parseLong(data.get(CREATED));
			
			if (token.accessToken == null) {
				token = null;
			}
		}

		return token;
	}

	private static InsAccessToken tokenFromString(String tokenString) {
		InsAccessToken result = null;
		if (tokenString != null) {
			 Map<String, String> data = TokenCodec.decode(tokenString);
			 result = tokenFromParameters(data);
		}
		return result;
	}
	
	private static InsAccessToken tokenFromSharedPreferences(Context context, String key) {
		InsAccessToken result;
		
		SharedPreferences prefs = context.getSharedPreferences("INSTAGRAM_PREFERENCES", Context.MODE_PRIVATE);
		String token = prefs.getString(key, null);
		result = tokenFromString(token);
		return result;
	}

    public void save() {
        saveTokenToSharedPreferences(InstagramSessionManager.getContext(), ACCESS_INS_TOKEN_KEY);
    }

	public static void replaceToken(InsAccessToken accessToken) {
		// The cache is updated before persisting, so currentToken returns the new token even while
		// the preference write, queued by apply, is still pending.
		sCurrentToken = accessToken;
		if (sCurrentToken != null) {
			sCurrentToken.save();
		}else {
			removeTokenAtKey(InstagramSessionManager.getContext(), ACCESS_INS_TOKEN_KEY);
		}
	}
	
	public void saveTokenToSharedPreferences(Context context, String key) {
		// With a null context nothing is written.
		if (context != null) {
			SharedPreferences sharedPref = context.getSharedPreferences("INSTAGRAM_PREFERENCES", Context.MODE_PRIVATE);
			sharedPref.edit().putString(key, serialize()).apply();
		}
	}

	/**
	 * Parameters that will be persisted
	 */
	private Map<String,String> tokenParams() {
		Map<String,String> accessTokenParams = new HashMap<String , String>();
		accessTokenParams.put(ACCESS_TOKEN, accessToken);
		accessTokenParams.put(USER_ID, userId);
		accessTokenParams.put(CREATED, String.valueOf(created));
		accessTokenParams.put(EXPIRES_IN, String.valueOf(expiresIn));
		return accessTokenParams;
	}
}
