/*
 * Holds the process-wide StrategyTable, creating a DefaultStrategyTable on first access;
 * setInstance replaces it for all later callers.
 */
package app.net.strategy;

public class StrategyTableRegistry {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built table.
     */
    public static volatile StrategyTable instance;

    public static StrategyTable getInstance() {
        if (instance == null) {
            synchronized (StrategyTableRegistry.class) {
                if (instance == null) {
                    instance = new DefaultStrategyTable();
                }
            }
        }
        return instance;
    }

    public static void setInstance(StrategyTable table) {
        instance = table;
    }
}
