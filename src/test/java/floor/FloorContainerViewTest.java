package floor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.taobao.android.dinamicx.DinamicXEngineRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import floor.parse.FloorDelegate;
import floor.pelrito.ext.FloorConfig;
import floor.pelrito.ext.FloorExtEngine;
import floor.source.FloorDataSource;
import floor.source.JsonCallback;

/** The floor page: FloorContainerView shows the body floors of its data source; pull to refresh reloads. */
@RunWith(RobolectricTestRunner.class)
public class FloorContainerViewTest {

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Work done while idling may post more messages, so the main looper is drained five times.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheFloorsOfItsSourceAndReloadsOnRefresh() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FloorContainerView view = new FloorContainerView(activity);
        activity.setContentView(view);
        activity.getLifecycle().addObserver(view);
        FloorDelegate delegate = new FloorDelegate(new DinamicXEngineRouter("home"));
        view.addAdapterDelegate(delegate);

        List<JsonCallback> pending = new ArrayList<>();
        FloorDataSource source = new FloorDataSource(new FloorExtEngine(new FloorConfig.Builder("home").build()));
        // Requests are captured rather than sent: pending counts them, and the test answers each
        // one by hand.
        source.setListener(pending::add);
        floor.source.FloorViewModel viewModel = new floor.source.FloorViewModel(source);
        // as a floor page does: the templates the answer names are prepared (downloaded) for the delegate
        viewModel.getFloorData().observeForever(delegate::prepare);
        view.setViewModel(viewModel);
        idle();
        // Setting the view model starts exactly one request.
        assertEquals(1, pending.size());

        pending.get(0).onSuccess(FloorTestData.page("Summer Floral Dress"));
        // RecyclerView creates item views only when measured and laid out. Three rounds at
        // 1080×1920 let the posted updates and the layout settle.
        for (int i = 0; i < 3; i++) {
            idle();
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        List<String> shown = new ArrayList<>();
        texts(view, shown);
        assertTrue(shown.toString(), shown.contains("Summer Floral Dress"));
        // the header floor stays on top, the native footer at the bottom
        assertTrue(shown.toString(), shown.contains("Free shipping"));
        assertTrue(shown.toString(), shown.contains("19.90"));

        view.setEnabled(true);
        source.refresh();
        // A refresh issues a new request instead of reusing the first one, so there are 2.
        assertEquals(2, pending.size());
    }
}
