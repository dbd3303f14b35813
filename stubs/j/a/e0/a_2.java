// Stand-in for io.reactivex.schedulers.Schedulers under its shrunk name j.a.e0.a_2: a() is io().
package j.a.e0;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler a() {
        return Schedulers.io();
    }
}
