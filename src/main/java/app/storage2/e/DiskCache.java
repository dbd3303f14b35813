package app.storage2.e;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A small disk cache of string entries: each key holds valueCount values, one file each
 * (key.0, key.1, ...) under the cache folder. When the folder grows past maxSize the least
 * recently written entries are dropped.
 */
public final class DiskCache {
    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Each appVersion gets its own folder (v3 for version 3), so entries written under another
        // version are never read.
        File dir = new File(directory, "v" + appVersion);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new DiskCache(dir, valueCount, maxSize);
    }

    private File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /** The entry's values, or null when the key has no complete entry. */
    public synchronized Snapshot get(String key) throws IOException {
        String[] values = new String[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File f = file(key, i);
            // If any value file is missing the entry counts as incomplete, and null is returned
            // rather than partial values.
            if (!f.isFile()) {
                return null;
            }
            values[i] = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        return new Snapshot(values);
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    private synchronized void commit(String key, String[] values) throws IOException {
        for (int i = 0; i < valueCount; i++) {
            // A null value is written as an empty file, so it reads back as "" rather than as
            // absent.
            Files.write(file(key, i).toPath(), (values[i] == null ? "" : values[i]).getBytes(StandardCharsets.UTF_8));
        }
        // Trimming follows every commit, so the size limit is checked only on writes.
        trim();
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        // Files are sorted by oldest modification first, and each file is deleted on its own. An
        // entry can therefore lose some of its value files, after which get returns null for that
        // key.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        // Deletion stops once the byte total is at or below maxSize; e.g. 120 bytes with a maxSize
        // of 100 removes files until at most 100 bytes remain.
        for (int i = 0; i < files.length && size > maxSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    public static final class Snapshot implements Closeable {
        private final String[] values;

        Snapshot(String[] values) {
            this.values = values;
        }

        public String getString(int index) {
            return values[index];
        }

        /**
         * Values are already held in memory, so closing has nothing to release.
         */
        @Override
        public void close() {
        }
    }

    public final class Editor {
        private final String key;
        /**
         * Values left unset before commit are written as empty strings.
         */
        private final String[] values = new String[valueCount];

        Editor(String key) {
            this.key = key;
        }

        public void set(int index, String value) {
            values[index] = value;
        }

        public void commit() throws IOException {
            DiskCache.this.commit(key, values);
        }
    }
}
