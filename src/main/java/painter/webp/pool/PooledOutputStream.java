/*
 * A ByteArrayOutputStream whose backing buffer is borrowed from a BytePool. Writes grow it through
 * ensureCapacity, which takes a larger pooled array, copies the count bytes written so far and
 * recycles the old one. close returns the last buffer and nulls it, so toByteArray must run before
 * close and no write may follow it.
 */
package painter.webp.pool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledOutputStream extends ByteArrayOutputStream {
    public final BytePool pool;

    public PooledOutputStream(final BytePool pool) {
        this(pool, 256);
    }

    public PooledOutputStream(final BytePool pool, final int size) {
        super();
        this.pool = pool;
        // The initial buffer is at least 256 bytes; the pool may hand back a larger one.
        this.buf = pool.take(Math.max(size, 256));
    }

    public final void ensureCapacity(final int len) {
        if (count + len <= buf.length) return; //enough room already
        // Doubles the needed size: count 300 plus len 4096 takes a buffer of at least 8792.
        final byte[] b = pool.take((count + len) * 2);
        System.arraycopy(buf, 0, b, 0, count);
        pool.recycle(buf);
        buf = b;
    }

    @Override
    public synchronized void write(final int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(final byte[] buffer, final int offset, final int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public void close() throws IOException {
        pool.recycle(buf);
        buf = null;
        super.close();
    }

    @Override
    //Should release by close. just for safe
    public void finalize() {
        try {
            // If close already ran, buf is null and recycle ignores it.
            pool.recycle(buf);
            super.finalize();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
