package app.image;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.aliexpress.painter.widget.RemoteImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import app.image.base.ImageManager;

/** What the image tests share: a view on screen, waiting for loads, undoing process-wide state. */
final class Painters {

    /** A RemoteImageView inflated with no attributes of its own, 100 x 100 px in an activity. */
    static RemoteImageView attach() {
        // setup() takes the activity through create, start and resume, so the view ends up in a
        // live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteImageView view = new RemoteImageView(activity, Robolectric.buildAttributeSet().build());
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        // The 400 x 400 root leaves room for the view's fixed 100 x 100 layout.
        activity.setContentView(root, new ViewGroup.LayoutParams(400, 400));
        return view;
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    static boolean waitUntil(Callable<Boolean> done) throws Exception {
        // 200 rounds with a 25 ms sleep bound the wait at about 5 s. The looper is idled before
        // each check, so posted callbacks have run first.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** Undoes one test's image loader (Glide, its view tag, ImageManager), so the next app start makes its own. */
    static void reset() throws Exception {
        ImageManager.instance = null;
        Glide.tearDown();
        // lets the next Glide set its view tag id again
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        // The field is static, so the receiver passed is null.
        used.setBoolean(null, false);
    }
}
