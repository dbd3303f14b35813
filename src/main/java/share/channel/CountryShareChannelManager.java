/*
 * Chooses the share unit provider to show for a country. A static table maps uppercase country
 * codes to preset providers, and "OTHER" serves as the fallback. loadChannelsForCountry sends an
 * asynchronous channel list request, and all of its work happens in the request's callback. The
 * server's list is used only when a saved country code exists and differs from the current one. In
 * that case the list is cached, a preference flag is set, and each channel is wrapped in a click
 * model. In every other case, and whenever the server result is unusable, the preset for the given
 * country is used, or "OTHER" if there is none.
 */
package share.channel;

import com.bralelix.common.apibase.util.LanguageUtil;
import com.bralelix.module.share.service.ShareCacheService;
import com.bralelix.module.share.service.pojo.ShareChannelListResult;
import com.bralelix.service.task.task.BusinessResult;

import app.prefs.PreferenceManager2;
import app.region.CountryManager;
import h.d.j.share.ShareUnitRegistry;
import app.share.channel.ClickModelShareProvider;
import app.share.channel.ShareChannelCache;
import app.share.channel.ShareClickModel;
import app.share.request.ShareChannelListRequest;
import app.task2.BusinessCallback;
import share.unit.presets.CompactShareTargets;
import share.unit.presets.ExtendedShareTargets;
import share.unit.presets.FullShareTargets;
import share.unit.presets.KakaoShareTargets;
import share.unit.presets.MailShareTargets;
import share.unit.presets.MessengerShareTargets;
import share.unit.presets.MinimalShareTargets;
import share.unit.presets.RegionalShareTargets;
import share.unit.presets.ShortShareTargets;
import share.unit.presets.SocialShareTargets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps country codes to their share unit providers.
 */
public class CountryShareChannelManager extends ChannelBase {
    /**
     * Static, public and mutable, so every instance and caller share this one table. The static
     * block fills it once. Lookups are exact-match, so a key such as "ru" finds nothing and ends
     * on the "OTHER" entry.
     */
    public static HashMap<String, ShareUnitProvider> countryChannels = new HashMap<>();

    static {
        countryChannels.put("RU", new ExtendedShareTargets());
        countryChannels.put("ES", new SocialShareTargets());
        countryChannels.put("KR", new KakaoShareTargets());
        countryChannels.put("US", new MailShareTargets());
        countryChannels.put("IT", new MinimalShareTargets());
        countryChannels.put("TR", new ShortShareTargets());
        countryChannels.put("PL", new MessengerShareTargets());
        countryChannels.put("FR", new CompactShareTargets());
        countryChannels.put("BR", new FullShareTargets());

        // The fallback entry that both callback branches use when a country lookup returns null,
        // for example for "DE". Without it the callback would receive null for any unlisted
        // country.
        countryChannels.put("OTHER", new RegionalShareTargets());
    }

    /**
     * Returns the raw HashMap. Callers must therefore cast each value to ShareUnitProvider, and
     * they can change the shared table.
     */
    public static HashMap getCountryChannels() {
        return countryChannels;
    }


    /**
     * Requests the share channel list and hands the matching provider to the callback,
     * falling back to the preset for the country or to "OTHER".
     */
    public void loadChannelsForCountry(final String country, final CountryChannelCallback callback) {

        ShareChannelListRequest shareChannelRequest = new ShareChannelListRequest();
        // The request carries the country code from CountryManager, not the country argument; the
        // argument is used only for the preset lookup.
        shareChannelRequest.setCountry(CountryManager.getInstance().getCountryCode());
        shareChannelRequest.setLang(LanguageUtil.getAppLanguage());

        shareChannelRequest.asyncRequest(new BusinessCallback() {
            @Override
            public void onBusinessResult(BusinessResult businessResult) {
                // Takes the server path only when both codes are non-null and unequal. For
                // example, saved "RU" and current "FR" uses the server list. Saved "FR" and
                // current "FR", or a missing saved code, goes to the preset branch below.
                String savedCountryCode = ShareCacheService.getInstance().get("savedCountryCode");
                String currentCountryCode = CountryManager.getInstance().getCountryCode();
                if (savedCountryCode != null && currentCountryCode != null && !savedCountryCode.equals(currentCountryCode) ) {

                    ShareUnitProvider shareUnitProvider = null;
                    // Accepts only a successful result whose data is a ShareChannelListResult. A
                    // null result, a failure or any other data type falls back to the country
                    // preset.
                    if (businessResult != null && businessResult.isSuccessful() && (businessResult.getData() instanceof ShareChannelListResult)) {
                        ShareChannelListResult shareChannelListResult = (ShareChannelListResult) businessResult.getData();

                        if (!shareChannelListResult.result.isEmpty()) {
                            // The list is cached and the preference flag is set before the models
                            // are built, and only when the server returned at least one channel.
                            ShareChannelCache.INSTANCE.cacheChannels(shareChannelListResult);
                            PreferenceManager2.getInstance().putBoolean("isLoadCountryShareChannel", true);
                            //transform ShareChannelListResult into List<ShareClickModel>
                            List<ShareClickModel> models = new ArrayList<>();
                            for (int i = 0; i < shareChannelListResult.result.size(); i++) {
                                // Each server channel is paired with the package id looked up in
                                // ShareUnitRegistry.snsPackages. The models keep the server's
                                // order.
                                String pkId = ShareUnitRegistry.snsPackages.get(shareChannelListResult.result.get(i));
                                ShareClickModel model = new ShareClickModel(pkId, shareChannelListResult.result.get(i));
                                models.add(model);
                            }
                            if (!models.isEmpty()) {
                                shareUnitProvider = new ClickModelShareProvider(models);
                            } else {
                                shareUnitProvider = (ShareUnitProvider) CountryShareChannelManager.getCountryChannels().get(country);
                            }
                        } else {
                            shareUnitProvider = (ShareUnitProvider) CountryShareChannelManager.getCountryChannels().get(country);
                        }
                    } else {
                        shareUnitProvider = (ShareUnitProvider) CountryShareChannelManager.getCountryChannels().get(country);
                    }
                    // Covers a country with no preset entry on the server path, so the callback
                    // gets the "OTHER" provider instead of null.
                    if (shareUnitProvider == null) {
                        shareUnitProvider = (ShareUnitProvider) CountryShareChannelManager.getCountryChannels().get("OTHER");
                    }
                    // With a null callback the chosen provider is dropped and nothing else
                    // observes the result.
                    if (callback != null) {
                        callback.onSuccess(shareUnitProvider);
                    }
                } else {
                    // Preset path: this branch is taken whenever the saved and current codes are
                    // equal or either is missing, whatever the server returned.
                    ShareUnitProvider shareUnitProvider = (ShareUnitProvider) CountryShareChannelManager.getCountryChannels().get(country);
                    if (shareUnitProvider == null) {
                        shareUnitProvider = (ShareUnitProvider) CountryShareChannelManager.getCountryChannels().get("OTHER");
                    }
                    if (callback != null) {
                        callback.onSuccess(shareUnitProvider);
                    }
                }
            }
        });
    }

    /**
     * Receives the chosen provider once per loadChannelsForCountry call, from inside the request
     * callback.
     */
    public interface CountryChannelCallback {
        void onSuccess(ShareUnitProvider shareUnitProvider);
    }
}
