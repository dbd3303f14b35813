package com.welteria.module.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.oblalio.module.user.impl.h5.biz.utils.WebViewEnvHelper;
import com.welteria.module.myaccount.impl.MyAccountServiceImpl;
import com.welvador.module.myaccount.service.IMyAccountService;
import com.welvador.module.myaccount.service.utils.CookieUserType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.geo2.GeoIpManager;
import app.service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class CookieConsentTest {

    @Test
    public void consentServiceGivesTheHeaderAndWebCookiesCarryIt() {
        IMyAccountService service = ServiceLocator.getServiceInstance(IMyAccountService.class);
        assertTrue(service instanceof MyAccountServiceImpl);
        assertEquals(GeoIpManager.INSTANCE.getConsentState(), service.getCookieHeaderString());
        assertEquals(CookieUserType.UNCONFIRMED, service.getCookieUserType());

        WebViewEnvHelper.Companion.getInstance().writeCookies();
        String cookies = CookieManager.getInstance().getCookie(".storefront.example");
        assertNotNull(cookies);
        assertTrue(cookies, cookies.contains("x-hng=currency="));
        assertTrue(cookies, cookies.contains("gdpr=t="));
        assertTrue(cookies, cookies.contains("ups_d=" + service.getCookieHeaderString()));
    }
}
