// Stand-in for WindVane's log helper (TaoLog) under the shrunk name the code imports: v, d, i, w
// and e levels, with and without a throwable, written to Android's log.
package d.b.a.u;

import android.util.Log;

public final class m_2 {
    private m_2() {
    }

    public static void s(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void t(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void j(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void u(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
