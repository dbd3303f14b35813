package app.request.dispatch

import java.util.ArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Registry of [TrackPage] processors, guarded by a read/write lock.
 */
object ProcessorRegistry {
    private val processors: MutableList<TrackPage> = ArrayList<TrackPage>()
    private val lock = ReentrantReadWriteLock()

    /**
     * Add a processor into the list; an index of -1 appends it.
     */
    @JvmStatic
    fun addProcessor(processor: TrackPage, index: Int = -1): Any {
        val readLock = lock.readLock()
        val writeLock = lock.writeLock()
        // A thread holding the write lock may take it again, so its read holds are left alone in
        // that case.
        val writeHolds = lock.writeHoldCount
        val readHolds = if (writeHolds == 0) lock.readHoldCount else 0
        // read holds are released so the write lock can be taken
        repeat(readHolds) {
            readLock.unlock()
        }
        writeLock.lock()
        try {
            return if (index == -1) {
                processors.add(processor)
            } else {
                processors.add(index, processor)
            }
        } finally {
            // Read holds are restored before the write lock is released, a downgrade that leaves
            // the caller holding what it held on entry.
            repeat(readHolds) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }
}
