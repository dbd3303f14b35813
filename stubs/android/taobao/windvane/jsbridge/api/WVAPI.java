// Stand-in for WindVane's android.taobao.windvane.jsbridge.api.WVAPI: setup() registers the
// container's built-in plug-ins, which this stand-in has none of.
package android.taobao.windvane.jsbridge.api;

public class WVAPI {
    private static volatile boolean setUp;

    public static void setup() {
        setUp = true;
    }

    public static boolean isSetUp() {
        return setUp;
    }
}
