/*
 * Caches the device's available processor count on first request, using double-checked locking
 * under the class lock; -1 marks the value as not yet computed.
 */
package h.d.j.threading;

public class CpuCounter {

    public static int processorCount = -1;

    public static int getProcessorCount() {
        if (processorCount == -1) {
            synchronized (CpuCounter.class) {
                if (processorCount == -1) {
                    processorCount = Runtime.getRuntime().availableProcessors();
                }
            }
        }
        return processorCount;
    }

}
