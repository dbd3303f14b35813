package app.web;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.taobao.orange.OrangeConfig;
import com.welteria.module.navigation.service.INavigationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.service.ServiceLocator;

/** URL rewriting: the navigation service applies the equal and regexp rules, then remote ones. */
@RunWith(RobolectricTestRunner.class)
public class UrlConverterTest {

    @Test
    public void rewritesByLocalRulesThenByRemoteConfig() {
        INavigationService service = ServiceLocator.getServiceInstance(INavigationService.class);

        // An equal rule replaces the whole url.
        assertEquals("https://www.shop.example/trade/shoppingbag.html",
                service.convertUrl("https://www.shop.example/cart.htm"));
        // A regexp rule maps the item page to the native detail page: the id comes from the path,
        // the original query is kept and from=url_converter is added. For example, 1005 in the
        // path becomes productId=1005 beside spm.
        Uri detail = Uri.parse(service.convertUrl("https://www.shop.example/item/1005.html?spm=a2g0o.home"));
        assertEquals("storefront://product/detail", detail.buildUpon().clearQuery().toString());
        assertEquals("1005", detail.getQueryParameter("productId"));
        assertEquals("a2g0o.home", detail.getQueryParameter("spm"));
        assertEquals("url_converter", detail.getQueryParameter("from"));
        // A url no rule matches comes back unchanged.
        assertEquals("https://www.shop.example/other.htm", service.convertUrl("https://www.shop.example/other.htm"));

        // Remote rules arrive as JSON under "content" of the url_converter_rule namespace.
        // removeConvertUrl drops a local rule and addConvertUrl adds rules in the same form.
        OrangeConfig.getInstance().updateConfigs("url_converter_rule", Collections.singletonMap("content",
                "{\"removeConvertUrl\":[\"https://www.shop.example/cart.htm\"],"
                        + "\"addConvertUrl\":{\"dispatcherRules\":[{\"url\":\"https://www.shop.example/orders.htm\","
                        + "\"matchType\":\"equal\",\"alias\":\"https://www.storefront.example/order/list.html\"}]}}"));

        // The remote removal overrides the local equal rule, so cart.htm is no longer rewritten.
        assertEquals("https://www.shop.example/cart.htm", service.convertUrl("https://www.shop.example/cart.htm"));
        assertEquals("https://www.storefront.example/order/list.html",
                service.convertUrl("https://www.shop.example/orders.htm"));
    }
}
