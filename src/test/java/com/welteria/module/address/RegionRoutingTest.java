package com.welteria.module.address;

import android.os.Looper;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.request.InterceptorChain;
import app.region.CountryManager;
import app.region.routing.AppBootstrap;
import app.service.saas.region.RegionConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Region routing: the app country picks the service region, whose route table rewrites the calls
 * it names before they are sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionRoutingTest {

    @Test
    public void aRussianUserIsRoutedToTheCisRegion() {
        shadowOf(Looper.getMainLooper()).idle();
        // Set before initialize(null), which falls back to this country.
        CountryManager.getInstance().setCountry("RU", "Russia");

        AppBootstrap.INSTANCE.initialize(null); // the start cached its own country; no argument falls back to CountryManager

        assertEquals("aer", AppBootstrap.INSTANCE.getCurrentRegionCode());
        assertEquals("aer", RegionConfig.RegionProvider.getRegion());
        GdmOceanNetScene<Object> render = new GdmOceanNetScene<>("mtop.aliexpress.trade.cart.render",
                "mtop.aliexpress.trade.cart.render", "1.0", "POST") {
        };
        // as the mtop call resolves its api config before the interceptors run
        render.setMtopApiName(render.getApiName());
        // Name and version must both be set for the route lookup to match.
        render.setMtopApiVersion(render.getApiVersion());
        // The route table rewrites the version and the host before sending.
        InterceptorChain.getInstance().onPreExecute(render);
        assertEquals("2.0", render.getMtopApiVersion());
        assertEquals("gateway.region.example", render.getHost());
        // calls without a route stay as they are
        assertNull(AppBootstrap.INSTANCE.findRouteTarget("mtop.aliexpress.trade.cart.render", "2.0"));
    }

    @Test
    public void otherCountriesStayInTheGlobalRegion() {
        shadowOf(Looper.getMainLooper()).idle();

        // An explicit country is used as given, without reading CountryManager.
        AppBootstrap.INSTANCE.initialize("FR");

        assertEquals("aeg", AppBootstrap.INSTANCE.getCurrentRegionCode());
        // The global region has no route for this call.
        assertNull(AppBootstrap.INSTANCE.findRouteTarget("mtop.aliexpress.trade.cart.render", "1.0"));
    }
}
