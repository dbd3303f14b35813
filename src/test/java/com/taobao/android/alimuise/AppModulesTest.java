package com.taobao.android.alimuise;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;


import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.MuiseTestEnv;
import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter;
import com.taobao.android.muise_sdk.adapter.MUSImageQuality;
import com.taobao.android.muise_sdk.jni.ZenvozaCore;
import com.taobao.android.muise_sdk.util.MUSUtils;
import com.welteria.module.search.impl.init.zenvoza.alimuise.AEMUSMtopModule;
import com.welteria.module.search.impl.srp.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engine as the app's own start and search page set it up: the app's mtop module and network images. */
@RunWith(RobolectricTestRunner.class)
public class AppModulesTest {
    /**
     * Opens the results page through a view intent, as a link would, so the activity starts with
     * its search URL. setup() takes it through create, start and resume.
     */
    private static Activity openResults() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/s/en/dress.html"));
        intent.setClass(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    /** Calls the template's "mtop" module; returns the arguments of the callback that answered (1 success, 2 failure). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> request(MUSDKInstance instance, int success, int failure) {
        // Only the search part's module should answer this. needLogin false lets it answer without
        // a logged-in user.
        JSONObject options = new JSONObject();
        options.put("api", "mtop.f1.gop.server.render");
        options.put("v", "1.0");
        options.put("needLogin", false);
        JSONObject data = new JSONObject();
        data.put("streamId", "s-9");
        options.put("data", data);
        // Ids 1 and 2 are passed as script functions. The engine records each callback call under
        // its id in callbacks.
        ZenvozaCore.callModule(instance, "mtop", "request", MUSUtils.castToMUSValue(options), MUSValue.ofFunction(success), MUSValue.ofFunction(failure));
        Map<Integer, MUSValue[]> callbacks = ZenvozaCore.engine(instance).callbacks;
        // Waits for either callback, so a failure ends the wait without running to the timeout.
        assertTrue(MuiseTestEnv.await(() -> callbacks.containsKey(success) || callbacks.containsKey(failure)));
        // Only the first argument of whichever callback fired is read, as a JSON map.
        return (Map<String, Object>) (callbacks.containsKey(success) ? callbacks.get(success) : callbacks.get(failure))[0].getJSONValue();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void appMtopModuleAnswersThroughTheGateway() {
        Activity page = openResults();
        MUSDKInstance instance = new MUSDKInstance(page);
        // The instance needs a prepared template before a module call can reach it.
        instance.prepare("template:page".getBytes(StandardCharsets.UTF_8), null);
        // the search part's module answers the template's "mtop" calls; one without needLogin answers a guest
        Map<String, Object> answer = request(instance, 1, 2);
        assertTrue(instance.getModule("mtop") instanceof AEMUSMtopModule);
        // The whole answer is the assertion message, so a failure shows what came back.
        assertEquals(String.valueOf(answer), Boolean.TRUE, answer.get("ok"));
        assertEquals("s-9", ((Map<String, Object>) answer.get("data")).get("streamId"));
    }

    @Test
    public void networkImagesLoadThroughTheImagePart() {
        // start() returns the test server's base URL, and the image path is appended to it.
        String url = ServerStandIn.get().start() + "/img/p1001.jpg";
        // One-element arrays let the anonymous target hand its results back to the test.
        final Drawable[] shown = {null};
        final boolean[] failed = {false};
        IMUSImageAdapter.ImageTarget target = new IMUSImageAdapter.ImageTarget() {
            private Object tag;

            public Object getTag() { return tag; }

            public void setTag(Object tag) { this.tag = tag; }

            // A fixed 120 by 120 size gives the adapter a target to decode for.
            public int getWidth() { return 120; }

            public int getHeight() { return 120; }

            public void setImage(Drawable drawable) { shown[0] = drawable; }

            public void loadImageFail() { failed[0] = true; }
        };
        new PhenixImageAdapter().onLoadImage(RuntimeEnvironment.getApplication(), url, target, MUSImageQuality.NORMAL);
        // Either outcome ends the wait, and the next assertion tells which one it was.
        assertTrue(MuiseTestEnv.await(() -> shown[0] != null || failed[0]));
        assertTrue("image failed", shown[0] instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) shown[0]).getBitmap().getWidth() > 0);
    }
}
