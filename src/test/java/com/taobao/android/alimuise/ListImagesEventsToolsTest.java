package com.taobao.android.alimuise;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;

import com.taobao.android.alimuise.xslist.MusXSList;
import com.taobao.android.alimuise.xslist.XSListModule;
import com.taobao.android.alimuise.xslist.XSTemplateManager;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSEngine;
import com.taobao.android.muise_sdk.MuiseTestEnv;
import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter;
import com.taobao.android.muise_sdk.adapter.MUSImageQuality;
import com.taobao.android.muise_sdk.chrome.XSDebugger;
import com.taobao.android.muise_sdk.chrome.impl.XSDebugImpl;
import com.taobao.android.muise_sdk.event.UIClickHandler;
import com.taobao.android.muise_sdk.event.UILongClickHandler;
import com.taobao.android.muise_sdk.jni.ZenvozaCore;
import com.taobao.android.muise_sdk.tool.MUSToolKit;
import com.taobao.android.muise_sdk.tool.fps.MUSFpsView;
import com.taobao.android.muise_sdk.tool.log.MUSLogView;
import com.taobao.android.muise_sdk.ui.UINode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import server.ServerStandIn;
import server.TemplateFiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The waterfall list node and its templates, template images, node events and developer tools. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListImagesEventsToolsTest {
    private Application app;

    @Before
    public void setUp() {
        app = MuiseTestEnv.start();
    }

    /**
     * Lower-case hex, two digits per byte. Masking with 0xff turns a negative byte into 0..255, so
     * -1 becomes "ff".
     */
    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Only url and md5 are set. bytes stays null until the manager fills it.
     */
    private static XSListModule.Template template(String url, String md5) {
        XSListModule.Template template = new XSListModule.Template();
        template.index = -1;
        template.url = url;
        template.md5 = md5;
        return template;
    }

    @Test
    public void waterfallListIsRegisteredAndItsTemplatesAreCheckedAndCached() throws Exception {
        // start() must have registered the list node under its component name.
        assertEquals(MusXSList.class, MUSEngine.getUINode(MusXSList.COMPONENT_NAME));
        String base = ServerStandIn.get().start();
        MUSDKInstance instance = new MUSDKInstance(app);
        XSListModule.Template good = template(base + "/tpl/cell_a.js", md5(TemplateFiles.content("cell_a.js")));
        // This checksum is of other content, so the downloaded file cannot match it.
        XSListModule.Template tampered = template(base + "/tpl/cell_b.js", md5("other".getBytes()));
        final boolean[] done = {false};
        // The callback fires once both templates are handled, the refused one included.
        new XSTemplateManager().requireTemplate(instance, Arrays.asList(good, tampered), () -> done[0] = true);
        assertTrue(MuiseTestEnv.await(() -> done[0]));
        assertArrayEquals(TemplateFiles.content("cell_a.js"), good.bytes);
        // A checksum mismatch leaves bytes null; the file is not kept.
        assertNull(tampered.bytes);

        // a later list finds the checked template in the cache without downloading it
        XSListModule.Template again = template(good.url, good.md5);
        // A new manager fills bytes with no wait, so the cache outlives the manager that filled
        // it.
        new XSTemplateManager().getTemplateData(again);
        assertArrayEquals(good.bytes, again.bytes);
        instance.destroy();
    }

    @Test
    public void dataImagesAreDecodedForTheirTarget() {
        // A 3 by 2 PNG is sent as a data URL, so no server is needed. NO_WRAP keeps the base64 on
        // one line.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        final Drawable[] shown = {null};
        IMUSImageAdapter.ImageTarget target = new IMUSImageAdapter.ImageTarget() {
            private Object tag;

            public Object getTag() { return tag; }

            public void setTag(Object tag) { this.tag = tag; }

            public int getWidth() { return 3; }

            public int getHeight() { return 2; }

            public void setImage(Drawable drawable) { shown[0] = drawable; }

            public void loadImageFail() { }
        };
        new PhenixImageAdapter().onLoadImage(app, url, target, MUSImageQuality.NORMAL);
        // This target ignores failure, so a failed decode only shows up as the 10 s wait running
        // out.
        assertTrue(MuiseTestEnv.await(() -> shown[0] != null));
        // A width of 3 shows the decoded image kept its source size.
        assertEquals(3, ((BitmapDrawable) shown[0]).getBitmap().getWidth());
    }

    @Test
    public void clickAndLongClickReachTheScript() {
        MUSDKInstance instance = new MUSDKInstance(app);
        instance.prepare("template:button".getBytes(), null);
        // 12 is the node id that appears in the recorded messages.
        UINode node = new UINode(12) {
        };
        node.setInstance(instance);
        View view = new View(app);
        new UIClickHandler(instance, node).onClick(view);
        assertTrue(new UILongClickHandler(instance, node).onLongClick(view));
        // Events reach the script asynchronously, so both are awaited before their order is
        // compared.
        assertTrue(MuiseTestEnv.await(() -> ZenvozaCore.engine(instance).messages.size() >= 2));
        // A click is sent as "click" and a long click as "longtap", in the order they happened.
        assertEquals(Arrays.asList("nodeEvent:12:click", "nodeEvent:12:longtap"), ZenvozaCore.engine(instance).messages);
        instance.destroy();
    }

    @Test
    public void debuggerStaysOffUntilTurnedOnAndToolkitTogglesItsWindows() {
        assertFalse(XSDebugger.getInstance() instanceof XSDebugImpl);
        XSDebugger.turnOn();
        assertTrue(XSDebugger.getInstance() instanceof XSDebugImpl);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MUSToolKit.showFpsWindow(activity);
        MUSToolKit.showLogWindow(activity);
        // Each tool window is found in the decor view by a tag that is its view class.
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag(MUSFpsView.class));
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag(MUSLogView.class));
        assertTrue(MUSToolKit.hideFpsWindow(activity));
        assertTrue(MUSToolKit.hideLogWindow(activity));
        assertNull(activity.getWindow().getDecorView().findViewWithTag(MUSFpsView.class));
        // A second hide returns false because nothing is left to remove.
        assertFalse(MUSToolKit.hideLogWindow(activity));
    }
}
