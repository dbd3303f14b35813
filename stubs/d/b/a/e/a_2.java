// Stand-in for WindVane's common config (WVCommonConfig) under the shrunk name the code uses: holds
// the UC web core's init parameters and hands out its app keys.
package d.b.a.e;

import app.hybrid.config.e_2;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private e_2 params;

    public static a_2 i() {
        return INSTANCE;
    }

    /** Sets the UC core's init parameters. */
    public void o(e_2 params) {
        this.params = params;
    }

    /** The app keys the UC core is started with. */
    public String[] n() {
        return params == null || params.appKey == null ? new String[0] : new String[]{params.appKey};
    }
}
