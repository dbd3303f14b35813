package services;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bralelix.shell.MainActivity;
import com.oblalio.module.user.impl.h5.biz.jsbridges.UserPlugin;
import com.welteria.common.uikit.impl.ALKToolBar;
import com.welteria.module.address.impl.jsbridges.AddressPlugin;
import com.welteria.module.webview.SimpleWebViewActivity;
import com.welteria.module.zenlarex.plugins.WebAppInterface;
import com.welteria.module.zenlarex.service.IZenlaRexService;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.config4.AppConfig;
import app.hybrid.config.InitParams;
import app.hybrid.core.WVInitializer;
import app.service.ServiceLocator;
import app.web.WebPageTest;
import app.zenlarex.init.ZenlaRexInitializer;

import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Hybrid container: the service the ZenlaRexSdk task asks starts the container; the modules'
 * plug-ins are registered with it at start, and WebAppInterface sets the page title, hides the
 * bar, hooks the native back (the back key goes to the page) and pops the page of the web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridContainerTest {

    @Test
    public void containerStartsWithThePluginsAndWebAppInterfaceDrivesThePage() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        IZenlaRexService service = ServiceLocator.getServiceInstance(IZenlaRexService.class);
        service.initZenlaRex(app, new AppConfig("<app-id>", "ALK", "device-1", "1.0", "<app-key>",
                "<app-secret>", new String[0], false));
        for (int i = 0; i < 200 && !WVInitializer.isStarted(); i++) {
            Thread.sleep(10);
        }
        assertTrue(WVInitializer.isStarted());
        InitParams options = ZenlaRexInitializer.INSTANCE.getOptions();
        assertEquals("ALK", options.appTag);
        assertEquals("device-1", options.deviceToken);
        assertEquals(AddressPlugin.class, WVPluginManager.getPluginClass("AddressCommonPlugin"));
        // a page's bridge (WVJsBridge, muise pages) asks the same registry
        assertTrue(new WVPluginEntryManager(app, null).getEntry("AddressCommonPlugin") instanceof AddressPlugin);
        // each module registers its plug-in when its service starts
        ServiceLocator.getServiceInstance(com.oblalio.module.user.service.IUserService.class);
        assertEquals(UserPlugin.class, WVPluginManager.getPluginClass("UserPlugin"));
        assertEquals(WebAppInterface.class, WVPluginManager.getPluginClass("WebAppInterface"));
        assertFalse("the UC core is a feature that is never installed", service.isUcInstalled());

        Intent intent = new Intent(app, SimpleWebViewActivity.class)
                .setData(Uri.parse("https://www.shop.example/promo.htm"));
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // the page's calls of WebAppInterface through its bridge
        Function<String, String> call = action -> WebPageTest.prompt(page,
                "{\"class\":\"WebAppInterface\",\"method\":\"" + action + "\",\"data\":{\"title\":\"Flash deals\"}}");

        assertEquals("{\"ret\":\"HY_SUCCESS\"}", call.apply("setCustomPageTitle"));
        ALKToolBar toolbar = page.findViewById(R.id.toolbar);
        assertEquals("Flash deals", String.valueOf(toolbar.getTitle()));
        assertEquals("{\"ret\":\"HY_FAILED\"}", WebPageTest.prompt(page,
                "{\"class\":\"WebAppInterface\",\"method\":\"setCustomPageTitle\",\"data\":{\"title\":\"\"}}"));
        assertEquals("{\"ret\":\"HY_FAILED\"}", WebPageTest.prompt(page,
                "{\"class\":\"WebAppInterface\",\"method\":\"setCustomPageTitle\"}"));
        call.apply("setNaviBarHidden");
        assertEquals(View.GONE, toolbar.getVisibility());
        // with the native back hooked, the back key goes to the page and the screen stays
        call.apply("enableHookNativeBack");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        call.apply("pop");
        assertTrue(page.isFinishing());
        assertEquals("{\"ret\":\"HY_NO_HANDLER\"}", call.apply("unknownAction"));
    }
}
