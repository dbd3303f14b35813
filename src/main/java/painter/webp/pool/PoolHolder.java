/*
 * One process-wide holder around a single 1 MiB BytePool. obtainBytes and releaseBytes map to take
 * and recycle, and newStream builds a PooledOutputStream over that same pool.
 */
package painter.webp.pool;

import java.io.ByteArrayOutputStream;

public class PoolHolder {
    public BytePool pool;
    public static PoolHolder shared = new PoolHolder();

    public PoolHolder() {
        //default pool size: 1m
        pool = new BytePool(1024 * 1024);
    }

    public static PoolHolder get() {
        return shared;
    }

    public byte[] obtainBytes(int i) {
        return pool.take(i);
    }

    public ByteArrayOutputStream newStream() {
        return new PooledOutputStream(pool);
    }

    public void releaseBytes(byte[] data) {
        pool.recycle(data);
    }
}
