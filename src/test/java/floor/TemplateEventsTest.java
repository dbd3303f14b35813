package floor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.dx.util.SpmKeys;
import app.floor.dx.DxTapEventHandler;
import app.floor.dx.ExposureEventHandler;
import app.floor.dx.SpmBindEventHandler;
import app.lifecycle3.ExposureRecorder;
import app.service.ServiceLocator;

/**
 * Spm bind, exposure and floor tap (with the _login=YES sign-in gate): the handlers the template container page registers, fired by a
 * rendered floor on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateEventsTest {

    @Test
    public void aRenderedFloorBindsItsSpmRecordsOneExposureAndATapTracksAndPassesTheSignInGate() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the user service, as the start's token task looks it up, registers the sign-in gate
        ServiceLocator.getServiceInstance(IUserService.class);
        ExposureRecorder recorder = new ExposureRecorder();
        DinamicXEngine engine = new DinamicXEngineRouter("home").getEngine();
        // as DXCFragment.initDXContainer registers them
        engine.registerDXEventHandler(2355536058331757187L, new ExposureEventHandler(recorder));
        engine.registerDXEventHandler(4692565160228417748L, new SpmBindEventHandler());
        engine.registerDXEventHandler(DxTapEventHandler.Companion.getPageId(), new DxTapEventHandler(activity));

        JSONObject grid = FloorTestData.page("Dress").getJSONObject("data").getJSONObject("data")
                .getJSONObject("pelrito$grid_2");
        DXRootView root = new DXRootView(activity);
        engine.renderTemplate(activity, root, null, grid, 3, null);

        assertEquals("a2g34.home.moreToLove", root.getTag(SpmKeys.spmTagKey));
        assertEquals("moreToLove", root.getTag(SpmKeys.floorSpmCTagKey));
        assertEquals(1, recorder.visibleItems.size());
        assertTrue(recorder.visibleItems.containsKey("a2g34.home.moreToLove"));

        UTAnalytics.getInstance().getDefaultTracker().clearSentHits();
        Intent[] opened = new Intent[1];
        Nav.IntentProcessor processor = (from, intent) -> {
            opened[0] = intent;
            return false;
        };
        Nav.registerProcessor(processor, 0);
        TextView title = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && "Dress".contentEquals(((TextView) child).getText())) title = (TextView) child;
        }
        assertNotNull(title);
        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // signed out, the _login=YES link goes through the sign-in gate: the login page opens instead
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> hit = null;
        for (Map<String, String> h : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            if (h.toString().contains("Floor_Click")) hit = h;
        }
        assertNotNull(hit);
        assertTrue(hit.toString(), hit.toString().contains("a2g34.home.moreToLove"));
        assertTrue(hit.toString(), hit.toString().contains("listno=3"));
        assertNull(opened[0]);
        Nav.removeProcessor(processor);
    }
}
