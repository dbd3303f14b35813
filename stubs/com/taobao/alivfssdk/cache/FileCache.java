// Stand-in for the AVFS file cache SDK (com.taobao.alivfssdk): byte[] values, one file per key.
package com.taobao.alivfssdk.cache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

class FileCache implements IAVFSCache {
    private final File dir;

    FileCache(File dir) {
        this.dir = dir;
    }

    private File file(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    @Override
    public boolean containObjectForKey(String key) {
        return file(key).isFile();
    }

    @Override
    public Object objectForKey(String key) {
        try {
            return containObjectForKey(key) ? Files.readAllBytes(file(key).toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean setObjectForKey(String key, Object value) {
        if (!(value instanceof byte[]) || (!dir.isDirectory() && !dir.mkdirs())) {
            return false;
        }
        try {
            Files.write(file(key).toPath(), (byte[]) value);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean removeAllObject() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        return true;
    }
}
