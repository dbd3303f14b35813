package app.core.framework.network.engine;

import app.base.AppGlobals;
import app.network.engine.BaseEngine;
import app.network.engine.HttpEngine;
import app.network.engine.NetResponse;
import app.network.engine.NetScene;
import app.network.engine.TnetEngine;

/**
 * Sends a scene on the engine it names: 0 the tnet (ACCS session) engine, anything else HTTP.
 */
public class EngineExecutor {
    public static NetResponse execute(NetScene scene) {
        // Any type other than 0, for example 1 or -1, goes to HTTP.
        BaseEngine engine = scene.getEngineType() == 0 ? TnetEngine.getInstance() : HttpEngine.getInstance();
        // The app context is filled in on first use. A context set earlier is kept.
        if (engine.context == null) {
            engine.context = AppGlobals.getAppContext();
        }
        return engine.execute(scene);
    }
}
