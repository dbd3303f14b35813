package common.util.pool;

import java.util.ArrayDeque;

/** Keeps up to maxSize released objects for reuse; acquire returns null when none is kept. */
public class ObjectPool<T> {

    public final int maxSize;
    public final ArrayDeque<T> pool = new ArrayDeque<>();

    public ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public T acquire() {
        return pool.pollFirst();
    }

    public boolean release(T object) {
        // Refuses null, a full pool and an object already held, so no object sits in the pool
        // twice.
        if (object == null || pool.size() >= maxSize || pool.contains(object)) {
            return false;
        }
        pool.addFirst(object);
        return true;
    }
}
