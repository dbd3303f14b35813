package com.welteria.module.address;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bralelix.framework.api.pojo.AddressNodesResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.cache.AppConfigCache;
import app.region.CountryManager;
import app.region.LanguageManager;
import app.region.SelectedZipCodeHolder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Country state: setting a country saves it, tells the app, moves the language to it, clears the
 * chosen zip code and caches the country's provinces from the address.country API.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryStateTest {

    @Test
    public void setCountryBroadcastsAndCachesTheProvinces() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The address.country API call goes to the local server.
        AddressTestEnv.useServerStandIn();
        List<String> actions = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("country_changed_broadcast_event"));
        // A zip code saved beforehand shows that setCountry clears it.
        SelectedZipCodeHolder.getInstance().saveZipCode("75001");
        // Only the language part is kept: "en_FR" gives "en", so the expected value is "en_DE".
        String language = LanguageManager.getInstance().getAppLanguage().split("_")[0];

        CountryManager.getInstance().setCountry("DE", "Germany");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("DE", CountryManager.getInstance().readCountryCode());
        assertEquals("Germany", CountryManager.getInstance().readCountryName());
        assertEquals(language + "_DE", LanguageManager.getInstance().getAppLanguage());
        assertEquals("", SelectedZipCodeHolder.getInstance().getZipCode());
        // Exactly one country-change broadcast for one setCountry.
        assertEquals(1, actions.size());

        String cached = null;
        // The provinces arrive off the main thread; poll up to 500 times 10 ms, about 5 s, until
        // the cache has them.
        for (int i = 0; i < 500 && (cached == null || cached.isEmpty()); i++) {
            Thread.sleep(10);
            cached = AppConfigCache.getInstance().get("ADDRESS", "DE_PROVINCE", 2);
        }
        AddressNodesResult provinces = JSON.parseObject(cached, AddressNodesResult.class);
        // The first node is the country itself; its children are the provinces.
        assertEquals("DE", provinces.getResult().get(0).getCode());
        assertEquals("Berlin", provinces.getResult().get(0).getChildren().get(0).getName());
    }
}
