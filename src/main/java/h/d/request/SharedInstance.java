/*
 * Exposes one shared instance kept in a nested holder class, built when that holder first
 * initializes, normally through getInstance.
 */
package h.d.request;

import app.ocean.netscene.OceanNetSceneBase;

@SuppressWarnings("rawtypes")
public class SharedInstance extends OceanNetSceneBase {
    public static class InstanceHolder {
        public static SharedInstance INSTANCE = new SharedInstance();

        public static SharedInstance getInstance() {
            return INSTANCE;
        }
    }

    public static SharedInstance getInstance() {
        return InstanceHolder.getInstance();
    }

}
