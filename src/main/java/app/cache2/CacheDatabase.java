/*
 * Persists cache entries in a SQLite table keyed by group and key, with a last-modified time in
 * milliseconds that drives expiry. The store calls it to read one entry, write a batch of pending
 * entries in one transaction, delete one entry, and delete a group's rows older than a maximum
 * age. When the config has a name, a wrapping context puts the database file under a directory at
 * that path instead of the app's usual database location.
 */
package app.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CacheDatabase {

    public CacheOpenHelper dbHelper = null;

    /**
     * The helper is a process-wide singleton, so only the first CacheDatabase built decides which
     * context, and so which file, is used; later ones with another name share that same database.
     */
    public CacheDatabase(Context ctx, CacheConfig config) {
        if (config.getName() != null) {
            dbHelper = CacheOpenHelper.getInstance(new CacheDatabaseContext(ctx, config));
        } else {
            dbHelper = CacheOpenHelper.getInstance(ctx);
        }
    }

    public CacheStore.Entry readEntry(String group, String key) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM cache WHERE _group = ? AND key = ?", new String[] {
                    group, key
            });
            // Only the first row is used, and the primary key on group and key allows at most one.
            // Returns null when nothing matches.
            if (c.moveToFirst()) {
                CacheStore.Entry entry = new CacheStore.Entry();

                entry.group = c.getString(c.getColumnIndex("_group"));
                entry.key = c.getString(c.getColumnIndex("key"));
                entry.value = c.getBlob(c.getColumnIndex("value"));
                entry.timestamp = c.getLong(c.getColumnIndex("last_modified"));
                long last_accessed = c.getLong(c.getColumnIndex("last_accessed"));

                return entry;
            }
        } finally {
            if (c != null)
                c.close();
        }
        return null;
    }

    public void deleteExpired(String group, long maxAge) {
        // maxAge is in seconds, and zero or less disables deletion. For 3600 the cutoff is now
        // minus 3,600,000 ms, and every row of the group modified before that is removed.
        if (maxAge > 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("cache", "_group=? AND last_modified<?", new String[] {
                    group, String.valueOf(System.currentTimeMillis() - ((long) 1000 * maxAge))
            });
        }
    }

    public void deleteEntry(String group, String key) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("cache", "_group=? AND key=?", new String[] {
                group, key
        });
    }

    public void writeEntries(List<CacheStore.Entry> entries) {
        if (entries == null || entries.size() == 0)
            return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // All rows go in one transaction. If any insert throws, endTransaction runs without
            // setTransactionSuccessful, so the whole batch is rolled back.
            db.beginTransaction();
            for (CacheStore.Entry entry : entries) {
                ContentValues vals = new ContentValues();
                // A null group is stored as "default", the group the store's single-key calls use.
                // A timestamp of zero or less becomes the current time.
                vals.put("_group", entry.group != null ? entry.group : "default");
                vals.put("key", entry.key);
                vals.put("value", entry.value);
                long ts = entry.timestamp > 0 ? entry.timestamp : System.currentTimeMillis();
                vals.put("last_modified", ts);
                // replace inserts a new row or overwrites the row with the same group and key, so
                // rewriting a key keeps only one row.
                db.replace("cache", null, vals);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static class CacheDatabaseContext extends ContextWrapper {

        public CacheConfig config;

        public CacheDatabaseContext(Context base, CacheConfig config) {
            super(base);
            this.config = config;
        }

        @Override
        public File getDatabasePath(String name) {
            // The config name is used as a directory path. The directory and an empty file are
            // created if missing, and null is returned if the file cannot be created.
            File dbDir = new File(config.getName());
            if (!dbDir.exists()) {
                dbDir.mkdirs();
            }
            File dbFile = new File(dbDir, name);
            if (!dbFile.exists()) {
                try {
                    dbFile.createNewFile();
                } catch (IOException e) {
                    Logger.error("DatabaseContext", e);
                    return null;
                }
            }
            return dbFile;
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        }
    }

    public static class CacheOpenHelper extends SQLiteOpenHelper {
        public static CacheOpenHelper instance;

        public static synchronized CacheOpenHelper getInstance(Context context) {
            if (instance == null) {
                instance = new CacheOpenHelper(context);
            }
            return instance;
        }

        public CacheOpenHelper(Context context) {
            super(context, "cache.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db
                    .execSQL("CREATE TABLE IF NOT EXISTS cache (_group VARCHAR, key VARCHAR, value TEXT, last_modified long, last_accessed long, PRIMARY KEY ( _group, key))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }
    }
}
