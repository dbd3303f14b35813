/*
 * Each alias opens a new SpmPage store backed by appdata.db.
 */
package app.storage2;

import android.content.Context;

public class DatabaseFactory {
    public static CacheStore open(Context context,String alias){
        return new SpmPage(context,"appdata.db",alias,1,0L);
    }
}
