package app.painter;

import android.app.Application;

import app.image.strategy.ImageInitBusiness;
import app.image.strategy.ImageStrategySupport;

/**
 * Starts the image URL strategy with the app's strategy support (network speed, WebP level and
 * remote config) and applies the configured sizes, domains and area rules.
 */
public class PainterInitializer {

    public static void init(Application application, ImageStrategySupport support) {
        // notifyConfigsChange runs on what init returns, so the configured rules apply from the
        // start.
        ImageInitBusiness.init(application, support).notifyConfigsChange();
    }
}
