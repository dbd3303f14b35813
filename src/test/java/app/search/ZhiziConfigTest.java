package app.search;

import com.bralelix.shell.MainActivity;
import com.taobao.orange.OrangeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.search.zhizi.ZhiziConfig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Remote switch: the results page's switch search_config/srp_zhizi_enable is on by default and
 * follows the remote config's later changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhiziConfigTest {

    @Test
    public void switchIsOnByDefaultAndFollowsRemoteChanges() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no remote value for the key yet, the switch is on.
        assertTrue(ZhiziConfig.isZhiziEnabled());

        OrangeConfig.getInstance().updateConfigs("search_config", Collections.singletonMap("srp_zhizi_enable", "false"));
        assertFalse(ZhiziConfig.isZhiziEnabled());

        // An update of the namespace without this key keeps the last value, false, and does not go
        // back to the default.
        OrangeConfig.getInstance().updateConfigs("search_config", Collections.singletonMap("other", "1"));
        assertFalse(ZhiziConfig.isZhiziEnabled());

        OrangeConfig.getInstance().updateConfigs("search_config", Collections.singletonMap("srp_zhizi_enable", "true"));
        assertTrue(ZhiziConfig.isZhiziEnabled());
    }
}
