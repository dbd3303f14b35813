/*
 * Keeps the logged-in user's LoginUserInfo in memory and persists it to the "account" CacheStore
 * as string entries, with sid and refresh token encrypted by TokenCipher. Reads go through
 * getCurUserInfo, which loads from the store once and then serves the cached field. updateUserInfo
 * and clearUserInfo change the store and the field together under the instance lock. They set
 * loaded false during the change and back to true afterwards, so the next read uses the in-memory
 * value instead of reloading.
 */
package user.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblalio.module.user.service.pojo.LoginUserInfo;
import com.oblalio.module.user.service.pojo.SessionInfo;
import com.oblalio.module.user.service.pojo.UserBaseInfo;

import app.context.AppContextHolder;
import app.storage2.CacheEntry;
import app.storage2.CacheStore;
import app.storage2.DatabaseFactory;
import app.user.cookie.TokenCipher;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserCache {

    @Nullable
    public LoginUserInfo curUserInfo = null;

    /**
     * Volatile so the unsynchronized first check in getCurUserInfo sees writes made inside the
     * locked methods.
     */
    public volatile boolean loaded = false;

    @Nullable
    public final LoginUserInfo parseUserInfo(@NonNull Map<String, String> userInfoData) {
        if (userInfoData.isEmpty()) {
            return null;
        }
        UserBaseInfo userBaseInfo = new UserBaseInfo();
        SessionInfo sessionInfo = new SessionInfo();
        String phoneNo = null;
        try {
            phoneNo = userInfoData.get("phoneNo");
            userBaseInfo.setPhone(phoneNo);
            userBaseInfo.setEmail(userInfoData.get("email"));
            userBaseInfo.setUserId(Long.parseLong(userInfoData.get("userId")));
            userBaseInfo.setUserName(userInfoData.get("userName"));
            sessionInfo.setSessionExpiredTime(Long.parseLong(userInfoData.get("sessionExpiredTime")));
            // Session tokens are stored encrypted
            sessionInfo.setSid(TokenCipher.INSTANCE.decrypt(AppContextHolder.INSTANCE.getContext(), userInfoData.get("sid")));
            sessionInfo.setRefreshToken(TokenCipher.INSTANCE.decrypt(AppContextHolder.INSTANCE.getContext(), userInfoData.get("refreshToken")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return new LoginUserInfo(userBaseInfo, sessionInfo);
    }

    /**
     * Writes every base and session field as a string entry; true only when all writes finish
     * without an exception. The store is closed in every case.
     */
    public final boolean updateDbUserInfo(@NonNull LoginUserInfo loginUserInfo) {
        Logger.verbose("UserCache", "start updateDbUserInfo");
        boolean result = false;
        CacheStore db = null;
        try {
            db = DatabaseFactory.open(AppContextHolder.INSTANCE.getContext(), "account");
            UserBaseInfo userBaseInfo = loginUserInfo.getBaseInfo();
            db.resolve("phoneNo", userBaseInfo.getPhone());
            db.resolve("email", userBaseInfo.getEmail());
            db.resolve("userName", userBaseInfo.getUserName());
            // The numeric fields are stored as decimal text so that parseUserInfo can read them
            // back with Long.parseLong.
            db.resolve("userId", String.valueOf(userBaseInfo.getUserId()));
            SessionInfo sessionInfo = loginUserInfo.getSessionInfo();
            db.resolve("sid", TokenCipher.INSTANCE.encrypt(AppContextHolder.INSTANCE.getContext(), sessionInfo.getSid()));
            db.resolve("refreshToken", TokenCipher.INSTANCE.encrypt(AppContextHolder.INSTANCE.getContext(), sessionInfo.getRefreshToken()));
            db.resolve("sessionExpiredTime", String.valueOf(sessionInfo.getSessionExpiredTime()));
            result = true;
        } catch (Exception e) {
            Logger.debug("UserCache", e.toString());
            e.printStackTrace();
        } finally {
            closeQuietly(db);
            Logger.verbose("UserCache", "end updateDbUserInfo");
        }
        return result;
    }

    public final void clearDbUserInfo() {
        Logger.verbose("UserCache", "start clearDbUserInfo");
        CacheStore db = null;
        try {
            db = DatabaseFactory.open(AppContextHolder.INSTANCE.getContext(), "account");
            // Every stored key is passed to db.fetch, not only the keys this class writes.
            ArrayList<CacheEntry> cacheEntries = db.entries();
            if (cacheEntries != null && !cacheEntries.isEmpty()) {
                for (CacheEntry entry : cacheEntries) {
                    db.fetch(entry.key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("UserCache", e.toString());
        } finally {
            closeQuietly(db);
        }
        Logger.verbose("UserCache", "end clearDbUserInfo");
    }

    @Nullable
    public final LoginUserInfo loadCurUserInfoFromDb() {
        Logger.verbose("UserCache", "start loadCurUserInfoFromDb");
        CacheStore db = null;
        LoginUserInfo loginUserInfo = null;
        try {
            db = DatabaseFactory.open(AppContextHolder.INSTANCE.getContext(), "account");
            ArrayList<CacheEntry> entries = db.entries();
            if (entries == null) {
                return null;
            }
            Map<String, String> valueMap = new HashMap<>(20);
            for (CacheEntry entry : entries) {
                valueMap.put(entry.key, entry.value);
            }
            loginUserInfo = parseUserInfo(valueMap);
            if (loginUserInfo.isValid()) {
                return loginUserInfo;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("UserCache", e.toString());
            return loginUserInfo;
        } finally {
            closeQuietly(db);
            Logger.verbose("UserCache", "end loadCurUserInfoFromDb");
        }
    }

    /**
     * Closing errors are only printed, so cleanup in finally blocks cannot replace the method's
     * own result.
     */
    public final void closeQuietly(CacheStore db) {
        if (db == null) {
            return;
        }
        try {
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public LoginUserInfo getCurUserInfo() {
        // Lazily load from the database once, with double-checked locking
        if (!loaded) {
            synchronized (this) {
                if (!loaded) {
                    curUserInfo = loadCurUserInfoFromDb();
                    loaded = true;
                }
            }
        }
        return curUserInfo;
    }

    /**
     * Synchronized on the same monitor as the locked block in getCurUserInfo. A reader that sees
     * loaded false therefore waits until the update finishes.
     */
    public synchronized boolean updateUserInfo(@NonNull LoginUserInfo loginUserInfo) {
        Logger.verbose("UserCache", "start updateUserInfo");
        boolean result = false;
        loaded = false;
        // Invalid info, or a failed write, clears the store and the field. Memory and the store
        // are never left disagreeing about a stored user.
        if (loginUserInfo.isValid()) {
            Logger.verbose("UserCache", "updateUserInfo valid");
            boolean updateResult = updateDbUserInfo(loginUserInfo);
            if (updateResult) {
                curUserInfo = loginUserInfo;
                result = true;
            } else {
                Logger.verbose("UserCache", "updateUserInfo failed, start to clear db user info");
                clearDbUserInfo();
                curUserInfo = null;
            }
        } else {
            Logger.verbose("UserCache", "updateUserInfo invalid, start to clear db user info");
            clearDbUserInfo();
            curUserInfo = null;
        }
        // Marks the cache as loaded so the next read returns curUserInfo directly without
        // reloading from the store.
        loaded = true;
        String logStr = "end updateUserInfo result=" + result;
        return result;
    }

    /**
     * Clears the store before nulling the field, then marks the cache loaded so later reads return
     * null without reopening the store.
     */
    public synchronized void clearUserInfo() {
        loaded = false;
        clearDbUserInfo();
        curUserInfo = null;
        loaded = true;
    }
}
