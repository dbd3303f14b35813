package services;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.channel.ChannelManager;
import app.prefs.PreferenceManager2;

import static org.junit.Assert.assertEquals;

/**
 * Install channel: an app that is neither pre-installed nor built with a CHANNEL meta-data comes
 * from the store ("play"), with the sub-channel its install referrer left.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallChannelTest {

    @Test
    public void storeInstallCarriesTheReferrersSubChannel() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager2.getInstance(app).putString("channelKey", "summer_ads");
        assertEquals("play_summer_ads", ChannelManager.getInstance(app).getChannel());
    }
}
