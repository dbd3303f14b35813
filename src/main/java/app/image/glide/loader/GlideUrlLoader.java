/*
 * Turns each ImageRequest into a Glide load. It picks a per-page strategy config, optionally
 * rewrites the request URL through the URL strategy, and hands the result to an
 * OkHttpStreamFetcher that downloads it. Rewritten URLs go into the optional ModelCache, keyed by
 * request and size. The request's own trackInfo.url is overwritten with the rewritten URL, while
 * the source URL is kept in a weak map so that later builds start from the source. When the
 * strategy is enabled, quality variants of the rewritten URL become Glide alternate keys, and the
 * nested factory keeps the call factory it first obtains from the client provider.
 */
package app.image.glide.loader;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralelix.imagestrategy.util.AEImageUrlStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import app.image.base.DataSource2;
import app.image.strategy.StrategyConfigs;
import com.bumptech.glide.load.Options;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class GlideUrlLoader implements ModelLoader<ImageRequest, InputStream> {
    public final Call.Factory callFactory;

    @Nullable
    public ModelCache<ImageRequest, GlideUrl> modelCache;
    public AEImageUrlStrategy urlStrategy;
    /**
     * Fallback config named "default", returned by resolveStrategy whenever no page rule applies.
     */
    public StrategyConfigs.StrategyConfig defaultStrategy = StrategyConfigs.newBuilder("default");
    /**
     * Holds the named configs that strategyFor creates on demand. Each name maps to one instance
     * that is reused, so values written into it through setExtra stay on it for later requests.
     */
    public HashMap<String, StrategyConfigs.StrategyConfig> strategyCache = new HashMap<>();
    // Source URL of each request whose track info has been replaced by the rewritten URL.
    private final Map<ImageRequest, String> sourceUrls =
            Collections.synchronizedMap(new WeakHashMap<ImageRequest, String>());

    public GlideUrlLoader(Call.Factory client, AEImageUrlStrategy strategy,
                          ModelCache<ImageRequest, GlideUrl> modelCache) {
        this.callFactory = client;
        this.urlStrategy = strategy;
        this.modelCache = modelCache;
    }

    @NonNull
    public final StrategyConfigs.StrategyConfig strategyFor(String name) {
        // Returns the stored config for the name, or builds one and stores it on first use, so
        // repeated calls with the same name give the same object.
        StrategyConfigs.StrategyConfig s = strategyCache.get(name);
        if (s == null) {
            s = StrategyConfigs.newBuilder(name);
            strategyCache.put(name, s);
        }
        return s;
    }

    /**
     * Used to map the host page to the corresponding effect parameter
     */
    public final StrategyConfigs.StrategyConfig resolveStrategy(ImageRequest imageRequest) {
        // The page is consulted only when the request carries a non-empty tag (trackInfo.method,
        // set by setTag). An untagged request keeps the default config even on a known page.
        StrategyConfigs.StrategyConfig strategy = defaultStrategy;
        if (imageRequest != null && imageRequest.trackInfo != null && !TextUtils.isEmpty
                (imageRequest.trackInfo.method)) {
            String host = imageRequest.trackInfo.remoteHost;
            // Four detail-style host names share the "detail" config. For example, a tagged
            // request whose source page is ProductListActivity gets "search", and an unlisted page
            // falls through to the default.
            if ("ProductDetailActivity".equals(host) || "SkuPicViewActivity".equals(host)||"PicViewActivity".equals(host) || "AffProductDetailActivity".equals(host)) {
                strategy = strategyFor("detail");
            } else if ("ProductListActivity".equals(host)) {
                strategy = strategyFor("search");
            } else if ("MainActivity".equals(host)) {
                strategy = strategyFor("home");
            }
        }
        return strategy;
    }


    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(ImageRequest imageRequest, int width, int height,
                                               Options options) {
        if (Log.isLoggable("Painter", Log.DEBUG)) {
            String size = width + ":" + height;
        }

        // The remembered source URL is looked up first because trackInfo.url is overwritten with
        // the rewritten URL further down. Equal requests (same allowCache, maxSize, page and key)
        // share one entry, so a repeat build starts from the source rather than from an already
        // rewritten URL.
        String url = sourceUrls.get(imageRequest);
        if (url == null) {
            url = imageRequest.trackInfo.url;
        }
        List alternateUrls = new ArrayList<>();
        GlideUrl newGlideUrl = null;
        if (modelCache != null) {
            // A cached URL for this request and view size skips the rewrite below; only trackInfo
            // and the alternate keys are refreshed.
            newGlideUrl = modelCache.get(imageRequest, width, height);
        }

        StrategyConfigs.StrategyConfig strategyConfig = resolveStrategy(imageRequest);

        // The trimmed flag mirrors whether the URL strategy is enabled; only when it is enabled
        // is the URL rewritten below.
        imageRequest.setTrimmed(urlStrategy.isEnabled());

        if (urlStrategy.isEnabled()) {
            if (newGlideUrl == null) {
                // The config is shared per page, so allowCache is written into it just before
                // build() reads it for this request.
                strategyConfig.setExtra(imageRequest.allowCache);
                if (imageRequest.allowCache) {
                    //We trust width and height of View
                } else {
                    // Integer.MIN_VALUE marks untrusted dimensions. Its square overflows to 0 as
                    // an int, so the width*height > 0 test below fails and the plain decideUrl
                    // branch is taken.
                    width = Integer.MIN_VALUE;
                    height = Integer.MIN_VALUE;
                }

                // An explicit maxSize wins; otherwise the larger view side is used, e.g. a
                // 720x1280 view gives 1280.
                int size = imageRequest.maxSize;
                if (size <= 0) {
                    size = Math.max(width, height);
                }

                double aspectRatio = height * 1.0 / width;

                String finalUrl;
                // A cut URL is requested only for tall views without an explicit maxSize. For
                // example, 720x1280 has positive area, height 1280 >= 1152 and ratio 1.78 > 1.5,
                // so decideCutUrl is used, while 1080x1080 (ratio 1.0) goes to decideUrl. Both
                // branches divide the size by the strategy's density before passing it on.
                if (width * height > 0
                        && height >= 1152 && (aspectRatio > 1.5 && imageRequest.maxSize <= 0)) {
                    finalUrl = urlStrategy.decideCutUrl(
                            url,
                            (int) (size / urlStrategy.getDensity()),
                            strategyConfig.build().getUrl(),
                            AEImageUrlStrategy.CutType.non,
                            0,
                            10000,
                            true, true, true
                    );
                } else {
                    finalUrl = urlStrategy.decideUrl(
                            url,
                            (int) (size / urlStrategy.getDensity()),
                            strategyConfig.build());
                }
                newGlideUrl = new GlideUrl(finalUrl);
                if (modelCache != null) {
                    modelCache.put(imageRequest, width, height, newGlideUrl);
                }

                if (Log.isLoggable("Painter", Log.DEBUG)) {
                    String dimensions = width + ":" + height;
                }
            }
            // Listeners that read trackInfo now see the rewritten URL, and sourceUrls keeps the
            // original for the next build.
            imageRequest.trackInfo.url = newGlideUrl.toStringUrl();
            sourceUrls.put(imageRequest, url);

            long alternateBeginTs = System.currentTimeMillis();

            // Each quality variant of the rewritten URL becomes a Glide alternate key, so data
            // cached under any variant can satisfy this load. A null or empty list adds none.
            List<String> alternateKeys = urlStrategy.buildQualityVariants(newGlideUrl.toStringUrl());
            if (alternateKeys != null && alternateKeys.size() > 0) {
                if (Log.isLoggable("Painter", Log.DEBUG)) {
                    String alternateKeysString = "alternateKeys : "
                            + alternateKeys.toString();
                }
                for (String link : alternateKeys) {
                    GlideUrl alternateUrl = new GlideUrl(link);
                    alternateUrls.add(alternateUrl);
                }
            }

            if (Log.isLoggable("Painter", Log.DEBUG)) {
                String alternateKeysString = "alternateKeys take time: "
                        + (System.currentTimeMillis() - alternateBeginTs);
            }

        } else {
            // With the strategy disabled the URL is used unchanged and no alternate keys are added.
            if (newGlideUrl == null) {
                newGlideUrl = new GlideUrl(url);
            }
        }

        // alternateUrls is empty unless the strategy branch filled it. The fetcher checks the
        // response content type only when the strategy reports its config as enabled, and skips
        // the check when there is no strategy.
        return new LoadData<>(newGlideUrl, alternateUrls, new OkHttpStreamFetcher(callFactory,
                newGlideUrl, imageRequest, urlStrategy != null ? urlStrategy.isConfigEnabled() : false));
    }

    @Override
    public boolean handles(@NonNull ImageRequest imageRequest) {
        // The loader claims every ImageRequest; there is no per-request filter.
        return true;
    }

    /**
     * The default factory for {@link GlideUrlLoader}s.
     */
    public static class GlideUrlLoaderFactory implements ModelLoaderFactory<ImageRequest, InputStream> {
        public ModelCache<ImageRequest, GlideUrl> modelCache;
        public AEImageUrlStrategy urlStrategy;
        public Call.Factory callFactory;
        public DataSource2<OkHttpClient> clientProvider;

        public GlideUrlLoaderFactory(DataSource2 clientProvider,
                                     AEImageUrlStrategy urlStrategy, ModelCache<ImageRequest, GlideUrl> modelCache) {
            this.clientProvider = clientProvider;
            this.urlStrategy = urlStrategy;
            this.modelCache = modelCache;
        }

        @NonNull
        @Override
        public ModelLoader<ImageRequest, InputStream> build(@NonNull MultiModelLoaderFactory factories) {
            // The call factory is taken from the provider on the first build and then kept, so
            // later loaders from this factory reuse it. With a null provider it stays null.
            if (callFactory == null && clientProvider != null) {
                callFactory = clientProvider.getData();
            }
            return new GlideUrlLoader(callFactory, urlStrategy, modelCache);
        }

        @Override
        public void teardown() {
        }
    }
}
