package floor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.shell.MainActivity;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.login.ui.LoginFragment;
import app.service.ServiceLocator;
import server.ApiAnswer;
import server.ApiError;
import server.ServerStandIn;

/**
 * The floor page's loading and retry rows, on the wish list (a PagedFloorViewModel): the row shows
 * while the next page loads, a failed page leaves a retry row, and its tap asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedFloorRowsTest {
    private static final String API = "mtop.fx.app.wishlist.getItemList";

    @Test
    public void nextPageShowsLoadingThenRetryRowAndATapRetries() throws Exception {
        // the input: the server answers the buyer's three wishes two to a page; the first ask for
        // the second page waits for the gate and fails
        CountDownLatch gate = new CountDownLatch(1);
        AtomicInteger nextPageAsks = new AtomicInteger();
        Field field = ServerStandIn.class.getDeclaredField("answers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, ApiAnswer> answers = (Map<String, ApiAnswer>) field.get(ServerStandIn.get());
        ApiAnswer real = answers.get(API);
        answers.put(API, (request, data) -> {
            JSONObject out = (JSONObject) real.answer(request, data);
            if (request.param("itemCursor") == null) {
                JSONArray items = out.getJSONArray("wishItemList");
                out.put("wishItemList", new JSONArray(items.subList(0, 2)));
                out.put("itemCursor", "2");
            } else if (nextPageAsks.incrementAndGet() == 1) {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                throw new ApiError("FAIL_SYS_SERVICE_UNAVAILABLE", "Service unavailable");
            }
            return out;
        });

        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/wishlist.html"))).setup().get();
        View screen = activity.getWindow().getDecorView();
        await(() -> find(screen, "Leather Sandals") != null && nextPageAsks.get() == 1);
        assertNotNull(find(screen, "Mini Crossbody Bag"));
        RecyclerView list = shown(screen, RecyclerView.class);
        // while the second page loads, the list ends in a loading row
        await(() -> atEnd(list) && shown(screen, ProgressBar.class) != null);
        assertNotNull(shown(screen, ProgressBar.class));
        assertTrue(find(screen, "Retry") == null);

        gate.countDown();
        await(() -> atEnd(list) && find(screen, "Retry") != null);
        assertNotNull(find(screen, "Service unavailable"));
        assertTrue(shown(screen, ProgressBar.class) == null);
        assertTrue(find(screen, "Linen Midi Skirt") == null);

        find(screen, "Retry").performClick();
        await(() -> atEnd(list) && find(screen, "Linen Midi Skirt") != null);
        assertNotNull(find(screen, "Linen Midi Skirt"));
        assertEquals(2, nextPageAsks.get());
        assertFalse(find(screen, "Retry") != null);
    }

    /** Signs in through the login page the user service opens (the server's buyer 1001). */
    private static void signIn() throws Exception {
        IUserService users = ServiceLocator.getServiceInstance(IUserService.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        users.showLoginPage(host, null);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) {
                form = fragment.getView();
            }
        }
        ((EditText) form.findViewById(R.id.login_user_name)).setText("buyer@storefront.example");
        ((EditText) form.findViewById(R.id.login_password)).setText("secret123");
        form.findViewById(R.id.login_submit).performClick();
        await(users::isLogined);
    }

    /** Scrolls the list to its last row, as the user does. */
    private static boolean atEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T shown(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shown(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
