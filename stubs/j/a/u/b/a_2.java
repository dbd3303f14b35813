// Stand-in for RxAndroid's AndroidSchedulers under its shrunk name j.a.u.b.a_2: a() is mainThread(),
// a scheduler that posts to the main looper.
package j.a.u.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    private static final Scheduler MAIN = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    private a_2() {
    }

    public static Scheduler a() {
        return MAIN;
    }
}
