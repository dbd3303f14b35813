// Stand-in for the AVFS file cache SDK's module cache (com.taobao.alivfssdk.cache.AVFSCache): a
// module's byte files under the app's cache folder.
package com.taobao.alivfssdk.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class AVFSCache {
    private final File mDir;
    private AVFSCacheConfig mConfig = new AVFSCacheConfig();

    AVFSCache(File dir) {
        mDir = dir;
    }

    public AVFSCache moduleConfig(AVFSCacheConfig config) {
        mConfig = config;
        return this;
    }

    public IAVFSCache getFileCache() {
        return new IAVFSCache() {
            private File file(String key) {
                return new File(mDir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9._-]", "_"));
            }

            @Override
            public boolean containObjectForKey(String key) {
                return file(key).exists();
            }

            @Override
            public Object objectForKey(String key) {
                try {
                    File f = file(key);
                    return f.exists() ? Files.readAllBytes(f.toPath()) : null;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public boolean setObjectForKey(String key, Object value) {
                if (!(value instanceof byte[])) {
                    return false;
                }
                byte[] bytes = (byte[]) value;
                if (mConfig.limitSize > 0 && bytes.length > mConfig.limitSize) {
                    return false;
                }
                mDir.mkdirs();
                try (FileOutputStream out = new FileOutputStream(file(key))) {
                    out.write(bytes);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public boolean removeObjectForKey(String key) {
                return file(key).delete();
            }

            @Override
            public boolean removeAllObject() {
                File[] files = mDir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
                return true;
            }
        };
    }
}
