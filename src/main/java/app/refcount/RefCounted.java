/*
 * Wraps a value with a packed counter that holds reference counts and an open or closed state.
 * acquire and release add or remove references, and close marks the owner's own handle closed.
 * Whichever call leaves the counter at exactly 2 moves it to 3, runs the releaser and drops the
 * value.
 */
package app.refcount;

import java.util.concurrent.atomic.AtomicLong;

public class RefCounted {
    public Object value;
    public AtomicLong refCount = new AtomicLong(1);
    public interface Releaser{
        void close(Object value);
    }
    public Releaser releaser;
    public RefCounted(Object value){
        this.value = value;
    }
    // each reference adds 16; the low bits hold the open/closed state
    public boolean acquire(){
        long value;
        do {
            value = refCount.get();
            // A counter of 3 means the value is already released, so no new reference is handed
            // out.
            if(value == 3) {
                return false;
            }
        } while(!refCount.compareAndSet(value, value + 2 * 8));
        return true;
    }

    public void release() {
        refCount.addAndGet(-16);
        // Example: start at 1, acquire gives 17, close gives 18, release gives 2. This
        // compare-and-set then turns 2 into 3 and releases the value.
        if(refCount.compareAndSet(2, 3)){
            if(releaser != null){
                releaser.close(value);
            }
            this.value = null;//GC
        }
    }
    public Object getValue(){
        return value;
    }
    public void close() {
        // With no references held, 1 becomes 2 and the release happens here. Otherwise the last
        // release does it.
        refCount.incrementAndGet();
        if(refCount.compareAndSet(2, 3)){
            if(releaser != null){
                releaser.close(value);
            }
            this.value = null;//GC
        }
    }

    public void setReleaser(Releaser releaser) {
        this.releaser = releaser;
    }
}
