package floor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.aliexpress.res.widget.iconfont.IconView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dx.util.SpmKeys;
import h.d.f.a.widget.IconTextWidgetNode;

/**
 * The start's Pelrito task sets the template engine up (PelriToHelper): an engine that registers
 * nothing of its own still binds a floor's spm, taps through to Floor_Click and the link, and
 * evaluates the app's expression parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateEngineSetupTest {

    private static DXRootView render(MainActivity activity, String json) {
        DinamicXEngine engine = new DinamicXEngineRouter("pelrito_setup").getEngine();
        DXRootView root = new DXRootView(activity);
        engine.renderTemplate(activity, root, null, JSON.parseObject(json), 2, null);
        return root;
    }

    private static List<String> texts(DXRootView root) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) texts.add(((TextView) child).getText().toString());
        }
        return texts;
    }

    @Test
    public void theStartRegistersTheHandlersThatBindTheSpmAndOpenATappedFloor() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DXRootView root = render(activity, "{\"events\":{\"onAppear\":[{\"type\":\"ut_exposure\","
                + "\"fields\":{\"spm\":\"a2g34.home.deals.1\"}}]},"
                + "\"fields\":{\"title\":\"@2359880588332971867{'Summer-Sale','-',' '}\","
                + "\"url\":\"https://www.shop.example/sale.html\"}}");

        // the page's tracker builds the spm: its own a.b, the template's c.d
        String spm = (String) root.getTag(SpmKeys.spmTagKey);
        assertTrue(spm, spm.endsWith(".deals.1"));
        assertEquals(List.of("Summer Sale"), texts(root));

        UTAnalytics.getInstance().getDefaultTracker().clearSentHits();
        Intent[] opened = new Intent[1];
        Nav.IntentProcessor processor = (from, intent) -> {
            opened[0] = intent;
            return false;
        };
        Nav.registerProcessor(processor, 0);
        root.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Nav.removeProcessor(processor);

        assertNotNull(opened[0]);
        assertTrue(opened[0].getDataString(), opened[0].getDataString().startsWith("https://www.shop.example/sale.html"));
        Map<String, String> hit = null;
        for (Map<String, String> h : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            if (h.toString().contains("Floor_Click")) hit = h;
        }
        assertNotNull(hit);
        assertTrue(hit.toString(), hit.toString().contains(spm));
    }

    @Test
    public void theParsersComputeTheirValuesAndShowNothingForWhatTheyCannotCompute() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> texts = texts(render(activity, "{\"fields\":{"
                + "\"product\":\"@6519995374469121076{'7','*','6'}\","
                + "\"byZero\":\"@6519995374469121076{'7','/','0'}\","
                + "\"half\":\"@1553767659451593582{'3','2'}\","
                + "\"price\":\"@48319697295479242{'19.999','USD'}\","
                + "\"badPrice\":\"@48319697295479242{'free','USD'}\","
                + "\"format\":\"@3088147011728700728{'{0} of {1}','3','5'}\","
                + "\"stored\":\"@4654795051015426224{'promo','none'}\"}}"));

        assertEquals(List.of("42", "1.5", "USD 20.00", "3 of 5", "none"), texts);
        assertFalse(texts.contains("null"));
    }

    @Test
    public void theIconTextNodeLeavesAGlyphItCannotResolveBlank() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        IconTextWidgetNode node = (IconTextWidgetNode) DinamicXEngine.getGlobalConfig().dxWidgetMap.get(847476079938524258L).build(null);
        // a glyph in entity form without its closing semicolon, drawn as text (icon type 1)
        node.onSetStringAttribute(33283524239L, "&#xe752");
        node.onSetIntAttribute(36169205049L, 1);
        View view = node.onCreateView(activity);
        node.onRenderView(activity, view);
        assertEquals("", ((TextView) view).getText().toString());
    }

    @Test
    public void theIconTextNodeDrawsAnEntityGlyphAgainOnItsNextRender() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        IconTextWidgetNode node = (IconTextWidgetNode) DinamicXEngine.getGlobalConfig().dxWidgetMap.get(847476079938524258L).build(null);
        // the image-search glyph in entity form, drawn as an icon (icon type 0)
        node.onSetStringAttribute(33283524239L, "&#xe752");
        node.onRenderView(activity, node.onCreateView(activity));
        IconView again = (IconView) node.onCreateView(activity);
        node.onRenderView(activity, again);
        assertNotNull(again.drawable);
    }
}
