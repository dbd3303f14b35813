/*
 * Gives one shared PriorityThreadPool, built when getPool first touches the nested Holder class.
 */
package task.pool;

public class PriorityPoolHolder {

    public static class Holder {
        public static final PriorityThreadPool INSTANCE = new PriorityThreadPool();
    }

    public static PriorityThreadPool getPool() {
        return Holder.INSTANCE;
    }
}
