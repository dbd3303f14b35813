package services;

import android.content.Context;

import com.bralelix.shell.MainActivity;
import com.bralelix.shell.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.info.AppIdentity;
import server.ApiRequest;
import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Install channel: an app that is neither pre-installed nor built with a CHANNEL meta-data comes
 * from the store ("play"), with the sub-channel its install referrer left; the started app reports
 * it (the network stack's user agent, the crash reporter, the update check), also once signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstallChannelTest.ReferredInstall.class)
public class InstallChannelTest {

    /** The app, started after an earlier run stored the store referrer's sub-channel. */
    public static class ReferredInstall extends MainApplication {
        /**
         * The sub-channel has to be in the preferences before super.onPreAttach runs. commit()
         * writes synchronously, so the value is there when it is read.
         */
        @Override
        public void onPreAttach(Context base) {
            base.getSharedPreferences("com.alibaba.aliexpresshd", 0).edit().putString("channelKey", "summer_ads").commit();
            super.onPreAttach(base);
        }
    }

    @Test
    public void startedAppReportsTheStoreChannelWithTheReferrersSubChannel() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The channel leads the user agent: "play" + "_" + "summer_ads" gives "play_summer_ads",
        // followed by "@".
        assertTrue(AppIdentity.getUserAgent(), AppIdentity.getUserAgent().startsWith("play_summer_ads@"));
        // the main screen's idle update check tells the server the channel
        ServicesTestEnv.await(() -> updateCheck() != null);
        assertEquals("play_summer_ads", updateCheck().param("channel"));

        // Signing in keeps the same channel.
        ServicesTestEnv.signIn();
        assertEquals("play_summer_ads", AppIdentity.getChannel());
    }

    /**
     * Returns the first checkForUpdate request the server received, or null while none has
     * arrived.
     */
    private static ApiRequest updateCheck() {
        return ServerStandIn.get().received().stream()
                .filter(r -> "mtop.welteria.app.checkForUpdate".equals(r.api)).findFirst().orElse(null);
    }
}
