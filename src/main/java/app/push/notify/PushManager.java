/*
 * Lazily creates a single process-wide PushManager that holds the application context.
 * Notification classes read that context through the static instance field. getInstance uses
 * double-checked locking, and the Builder rejects a null context.
 */
package app.push.notify;

import android.content.Context;

public class PushManager {
    public static PushManager instance;
    public final Context context;

    public PushManager(Context context) {
        this.context = context;
    }

    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new Builder(context).build();
                }
            }
        }
        return instance;
    }

    public PushConfig createConfig() {
        return new PushConfig();
    }

    public static class Builder {
        public final Context context;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // Storing the application context keeps the singleton from holding on to an Activity
            // for the life of the process.
            this.context = context.getApplicationContext();
        }

        public PushManager build() {
            return new PushManager(this.context);
        }
    }
}
