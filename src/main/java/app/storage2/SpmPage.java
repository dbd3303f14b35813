package app.storage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A CacheStore kept in one SQLite table (named by the alias) of a shared database file:
 * resolve writes a value under a name, fetch takes a name's value out (removing it), entries lists
 * what is stored, oldest first. With maxAgeMillis above 0, older entries are not listed.
 */
public class SpmPage extends SQLiteOpenHelper implements CacheStore {

    private final String table;
    private final long maxAgeMillis;

    public SpmPage(Context context, String dbName, String alias, int version, long maxAgeMillis) {
        super(context, dbName, null, version);
        // Characters other than letters, digits and underscore become underscores, so any alias
        // gives a valid table name, e.g. "img-v2" becomes cache_img_v2. "a-b" and "a.b" therefore
        // share one table.
        this.table = "cache_" + alias.replaceAll("[^A-Za-z0-9_]", "_");
        this.maxAgeMillis = maxAgeMillis;
        // The table is created here rather than in onCreate, because several stores share one
        // database file and onCreate runs only when that file is first created.
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + table
                + " (name TEXT PRIMARY KEY, value TEXT, timestamp INTEGER)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public String resolve(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        values.put("timestamp", System.currentTimeMillis());
        // A row with the same name is replaced, and its timestamp is renewed.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return value;
    }

    @Override
    public String fetch(String name) {
        SQLiteDatabase db = getWritableDatabase();
        String value = null;
        try (Cursor c = db.query(table, new String[]{"value"}, "name = ?", new String[]{name}, null, null, null)) {
            if (c.moveToFirst()) value = c.getString(0);
        }
        // The delete runs even when nothing was found. fetch takes the value out, so a second
        // fetch of the same name returns null.
        db.delete(table, "name = ?", new String[]{name});
        return value;
    }

    @Override
    public ArrayList<CacheEntry> entries() {
        ArrayList<CacheEntry> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        try (Cursor c = getReadableDatabase().query(table, new String[]{"name", "value", "timestamp"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                long timestamp = c.getLong(2);
                // Rows older than maxAgeMillis are skipped but stay in the table. For example,
                // with 60000 a row written 61 s ago is not listed.
                if (maxAgeMillis > 0 && now - timestamp > maxAgeMillis) continue;
                CacheEntry entry = new CacheEntry(c.getString(0), c.getString(1));
                entry.timestamp = timestamp;
                list.add(entry);
            }
        }
        Collections.sort(list);
        return list;
    }
}
