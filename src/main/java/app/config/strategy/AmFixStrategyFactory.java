/*
 * Builds an enabled ActivityManagerFixStrategy whose nested fix strategy has fixAll off and lists
 * one method, the void setRequestedOrientation.
 */
package app.config.strategy;

import com.bralelix.turtle.base.pojo.ActivityManagerFixStrategy;

public class AmFixStrategyFactory {

    public ActivityManagerFixStrategy create() {
        ActivityManagerFixStrategy item = new ActivityManagerFixStrategy();
        // Any Throwable thrown while filling in the strategy is swallowed, so create still returns
        // the item, possibly only partly configured.
        try {
            item.setEnabled(true);
            ActivityManagerFixStrategy.AmFixStrategy fixStrategy =
                    new ActivityManagerFixStrategy.AmFixStrategy();
            item.fixStrategy = fixStrategy;

            fixStrategy.setEnabled(true);
            fixStrategy.setFixAll(false);

            ActivityManagerFixStrategy.AmFixMethod fixMethod =
                    new ActivityManagerFixStrategy.AmFixMethod()
                            .setName("setRequestedOrientation")
                            .setReturnType("void");
            fixStrategy.addMethod(fixMethod);
        } catch (Throwable e) {

        }
        return item;
    }
}
