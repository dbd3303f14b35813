package app.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.jni.ZenvozaCore;
import com.taobao.android.muise_sdk.util.MUSUtils;
import com.ut.mini.UTAnalytics;
import com.welteria.module.search.impl.srp.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Template modules: the modules ZenvozaSetup registers answer a results page's templates (app
 * config values, wish list add through WishListService, user tracking, navigator pop).
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateModulesTest {

    @SuppressWarnings("unchecked")
    private static Map<String, Object> answer(MUSDKInstance instance, int callback) {
        Map<Integer, MUSValue[]> callbacks = ZenvozaCore.engine(instance).callbacks;
        assertTrue(SearchTestSupport.await(() -> callbacks.containsKey(callback)));
        return (Map<String, Object>) callbacks.get(callback)[0].getJSONValue();
    }

    @Test
    public void registeredModulesAnswerTheResultsPagesTemplates() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/s/en/dress.html"));
        intent.setClass(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        Activity page = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        MUSDKInstance instance = new MUSDKInstance(page);
        instance.prepare("template:cell".getBytes(StandardCharsets.UTF_8), null);

        ZenvozaCore.callModule(instance, "appConfig", "getAppConfig", MUSValue.ofFunction(1));
        Map<String, Object> config = answer(instance, 1);
        assertTrue(config.toString(), config.keySet().containsAll(java.util.Arrays.asList("currency", "countryCode", "language", "locale", "deviceId")));

        ZenvozaCore.callModule(instance, "ALKSearchModule", "wishlistAdd", MUSValue.ofString("1001"), MUSValue.ofFunction(2));
        assertEquals("true", answer(instance, 2).get("status"));
        ZenvozaCore.callModule(instance, "ALKSearchModule", "wishlistDelete", MUSValue.ofString("1001"), MUSValue.ofFunction(3));
        assertEquals("true", answer(instance, 3).get("status"));

        JSONObject params = new JSONObject();
        params.put("spm-cnt", "a.b.c");
        ZenvozaCore.callModule(instance, "userTrack", "commitut", MUSValue.ofString("click"), MUSValue.ofString("2101"),
                MUSValue.ofString("Page_Search"), MUSValue.ofString("ProductCell"), MUSValue.ofString(""), MUSValue.ofString(""),
                MUSValue.ofString(""), MUSUtils.castToMUSValue(params));
        boolean tracked = false;
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            tracked |= hit.toString().contains("ProductCell");
        }
        assertTrue(tracked);

        JSONObject clickParams = new JSONObject();
        clickParams.put("keyword", "dress");
        ZenvozaCore.callModule(instance, "userTrack", "click", MUSValue.ofString("Page_Search"), MUSValue.ofString("SortBar"),
                MUSUtils.castToMUSValue(clickParams));
        boolean clicked = false;
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            clicked |= "Page_Search_SortBar".equals(hit.get("ARG1")) && "dress".equals(hit.get("keyword"));
        }
        assertTrue(clicked);

        assertFalse(page.isFinishing());
        ZenvozaCore.callModule(instance, "navigator", "pop");
        assertTrue(SearchTestSupport.await(page::isFinishing));
    }
}
