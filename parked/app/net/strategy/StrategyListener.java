/*
 * Callback that can be registered on a StrategyTable through addListener to receive strategy
 * update events.
 */
package app.net.strategy;

public interface StrategyListener {
    void onStrategyUpdate(StrategyData.StrategyUpdate event);
}
