package com.taobao.android.muise_sdk;

import android.app.Application;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An instance's template life: load, prepare, render, refresh, destroy, and a template that fails to load. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstanceRenderTest {
    private Application app;

    @Before
    public void setUp() {
        app = MuiseTestEnv.start();
    }

    @Test
    public void preparedTemplateRendersRefreshesAndIsDestroyed() {
        MUSDKInstance instance = new MUSDKInstance(app);
        RecordingRenderListener listener = new RecordingRenderListener();
        instance.registerRenderListener(listener);

        // Each step waits for its event before the next one starts, so the listener sees a fixed
        // order.
        instance.prepare("template:list".getBytes(StandardCharsets.UTF_8), null);
        assertTrue(MuiseTestEnv.await(() -> listener.events.contains("prepare")));
        JSONObject data = new JSONObject();
        data.put("title", "shoes");
        instance.render(data, null);
        assertTrue(MuiseTestEnv.await(() -> listener.events.contains("render")));
        instance.refresh(data, null);
        assertTrue(MuiseTestEnv.await(() -> listener.events.contains("refresh")));
        instance.destroy();
        assertTrue(MuiseTestEnv.await(() -> listener.events.contains("destroyed")));

        // The list holds exactly these four events, with destroyed last.
        assertEquals(Arrays.asList("prepare", "render", "refresh", "destroyed"), listener.events);
        assertTrue(instance.isDestroyed());
    }

    @Test
    public void renderWithoutTemplateFailsAndRefreshWaitsForRender() {
        MUSDKInstance instance = new MUSDKInstance(app);
        RecordingRenderListener listener = new RecordingRenderListener();
        instance.registerRenderListener(listener);

        // a refresh before render is kept and replayed after it
        instance.refresh(new JSONObject(), null);
        instance.render(new JSONObject(), null);
        assertTrue(MuiseTestEnv.await(() -> listener.events.size() >= 2));
        // Nothing was prepared, so render fails with code 1. The held refresh is then replayed and
        // fails with the same code.
        assertEquals(Arrays.asList("renderFailed:1", "refreshFailed:1"), listener.events);
        instance.destroy();
    }

    @Test
    public void urlTemplateLoadsOrReportsItsFailure() {
        String base = ServerStandIn.get().start();
        MUSDKInstance ok = new MUSDKInstance(app);
        RecordingRenderListener okListener = new RecordingRenderListener();
        ok.registerRenderListener(okListener);
        // The template URL travels encoded in the page URL's _mus_tpl parameter.
        ok.initWithUrl(Uri.parse(base + "/page?_mus_tpl=" + Uri.encode(base + "/tpl/srp_item.js")));
        assertTrue(MuiseTestEnv.await(() -> okListener.events.contains("prepare")));

        MUSDKInstance missing = new MUSDKInstance(app);
        RecordingRenderListener missingListener = new RecordingRenderListener();
        missing.registerRenderListener(missingListener);
        missing.initWithUrl(Uri.parse(base + "/page?_mus_tpl=" + Uri.encode(base + "/tpl/missing_item.js")));
        assertTrue(MuiseTestEnv.await(() -> !missingListener.events.isEmpty()));
        // A template that cannot be loaded reports only a fatal with code 12, with no prepare or
        // render event.
        assertEquals(Arrays.asList("fatal:12"), missingListener.events);
        ok.destroy();
        missing.destroy();
    }
}
