package app.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.VariationSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.env.ProviderRegistry;
import app.region.CountryManager;

/** A/B: the activator that the start's AbTest task initialised from the app's A/B host. */
@RunWith(RobolectricTestRunner.class)
public class AbActivatorTest {

    @Test
    public void activatesExperimentsAndReadsTheirVariations() {
        AbTestHost host = ProviderRegistry.getProvider(AbTestHost.class);
        // The A/B SDK's debug flag and environment must follow the host's settings.
        assertEquals(host.isRuntimeEnvEnabled(), UTABTest.getConfiguration().debug);
        assertEquals(host.getEnvironment(), UTABTest.getConfiguration().environment);
        VariationSet set = AbActivator.getInstance().getExperiment("settings", "play_inapp_upgrade");
        assertEquals("true", set.getVariation("inapp_update").getValueAsString("false"));
        assertEquals(3101, set.getExperimentId());
        // An unknown experiment yields an empty set, not null, so callers can read variations
        // without a null check.
        VariationSet none = AbActivator.getInstance().activate2("home", "unknown_experiment");
        assertEquals(0, none.size());
        assertNull(none.getVariation("inapp_update"));
        // the experiment's country is the one the user chose (the locale provider's region is the city)
        CountryManager.getInstance().setCountryCode("BR");
        assertEquals("BR", ((DefaultAbTest) AbActivator.getInstance()).getCountry());
    }
}
