/*
 * Keeps reusable byte arrays up to a total of sizeLimit bytes. recycle files an array in both
 * lists, take hands back the smallest stored array at least as long as asked or allocates a new
 * one, and trim drops the oldest recycled arrays until the total fits. All three methods lock the
 * pool itself.
 */
package painter.webp.pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class BytePool {
    public final int sizeLimit;

    public BytePool(final int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * Recycle order, oldest at the head, so trim evicts oldest first.
     */
    public List<byte[]> freeList = new LinkedList<byte[]>();
    /**
     * Kept ascending by length through binarySearch inserts.
     */
    public List<byte[]> sortedBuffers = new ArrayList<byte[]>(64);
    public int totalSize = 0;

    //Comparator
    public static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(final byte[] lhs, final byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    public synchronized byte[] take(final int len) {
        // The list is sorted, so the first match is the smallest fit: with lengths 256, 4096 and
        // 8192, take(1000) returns the 4096 array.
        for (int i = 0; i < sortedBuffers.size(); i++) {
            final byte[] buf = sortedBuffers.get(i);
            if (buf.length >= len) {
                totalSize -= buf.length;
                sortedBuffers.remove(i);
                freeList.remove(buf);
                return buf;
            }
        }
        // A fresh array is only counted once it is recycled.
        return new byte[len];
    }

    public synchronized void recycle(final byte[] buf) {
        // Arrays longer than the whole limit are dropped rather than stored.
        if (buf == null || buf.length > sizeLimit) return;
        freeList.add(buf);
        int pos = Collections.binarySearch(sortedBuffers, buf, SIZE_COMPARATOR);
        // A miss returns -(insertionPoint) - 1; this recovers the insertion point.
        if (pos < 0) pos = -pos - 1;
        sortedBuffers.add(pos, buf);
        totalSize += buf.length;
        trim();
    }

    public final synchronized void trim() {
        while (totalSize > sizeLimit) {
            final byte[] buf = freeList.remove(0);
            sortedBuffers.remove(buf);
            totalSize -= buf.length;
        }
    }
}
