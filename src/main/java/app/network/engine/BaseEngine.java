/*
 * Base for engines that run a NetScene and return its NetResponse, holding a Context.
 */
package app.network.engine;

import android.content.Context;

public  abstract class BaseEngine {
    public Context context;

    public abstract NetResponse execute(final NetScene scene);

    public Context getContext() {
        return context;
    }
}
