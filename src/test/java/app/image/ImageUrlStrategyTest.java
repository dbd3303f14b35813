package app.image;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bralelix.imagestrategy.image.NetworkSpeed;
import com.bralelix.imagestrategy.util.AEImageUrlStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import app.image.strategy.ImageInitBusiness;
import app.image.strategy.ImageStrategySupport;
import app.image.strategy.StrategyConfigs;
import app.painter.PainterInitializer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUrlStrategyTest {

    static class Network implements ImageStrategySupport {
        NetworkSpeed speed;
        int webpLevel;

        Network(NetworkSpeed speed, int webpLevel) {
            this.speed = speed;
            this.webpLevel = webpLevel;
        }

        public int getWebpLevel() { return webpLevel; }
        public boolean isWebpEnabled() { return true; }
        public String getConfig(String group, String key, String defaultValue) { return defaultValue; }
        public NetworkSpeed getNetworkSpeed() { return speed; }
    }

    AEImageUrlStrategy start(Network network) {
        ImageInitBusiness.instance = null;
        PainterInitializer.init(RuntimeEnvironment.getApplication(), network);
        AEImageUrlStrategy strategy = AEImageUrlStrategy.getInstance();
        // as the launcher task "Painter" sets it up
        strategy.setSelfHosts(null);
        strategy.setCdnDomains(new String[]{"static-cdn.shop.example", "ae01.cdn.example"});
        strategy.setAltDomains(null);
        strategy.setDefaultHost("static-cdn.shop.example");
        strategy.lastSpeedCheck = 0;
        return strategy;
    }

    @Test
    public void goodNetworkGetsFullSizeHighQualityAndWebp() {
        AEImageUrlStrategy s = start(new Network(NetworkSpeed.GOOD, 4));
        StrategyConfigs area = StrategyConfigs.newBuilder("default").build();
        // 200 dp on a 1.0 density screen: nearest detail size 220, q90, CDN host swapped for the
        // default host, "_.webp" at WebP level 4
        assertEquals("https://static-cdn.shop.example/kf/Sabc.jpg_220x220q90.jpg_.webp",
                s.decideUrl("https://ae01.cdn.example/kf/Sabc.jpg", 200, area));
        // PNG: no quality part; the query stays at the end
        assertEquals("https://static-cdn.shop.example/kf/Sabc.png_350x350.png_.webp?x=1",
                s.decideUrl("https://ae01.cdn.example/kf/Sabc.png?x=1", 300, area));
        // not a CDN host: unchanged
        assertEquals("https://other.example/kf/Sabc.jpg", s.decideUrl("https://other.example/kf/Sabc.jpg", 200, area));
        // the long-image URL without a size keeps its base: only the WebP suffix and the query follow
        assertEquals("https://static-cdn.shop.example/kf/Sabc.jpg_.webp?x=1", s.decideCutUrl("https://ae01.cdn.example/kf/Sabc.jpg?x=1",
                0, "default", AEImageUrlStrategy.CutType.non, 0, 10000, true, true, true));
    }

    @Test
    public void aCropCutWithoutSizesTakesACropSize() {
        AEImageUrlStrategy s = start(new Network(NetworkSpeed.GOOD, 4));
        // no large sizes are configured, so the square comes from the crop table
        assertEquals("https://static-cdn.shop.example/kf/Sabc.jpg_200x200q90.jpg_.webp", s.decideCutUrl("https://ae01.cdn.example/kf/Sabc.jpg",
                200, "default", AEImageUrlStrategy.CutType.xz, -1, -1, true, true, true));
    }

    @Test
    public void lowNetworkShrinksAndLowersQuality() {
        AEImageUrlStrategy s = start(new Network(NetworkSpeed.LOW, 1));
        // scale 0.5: 100 -> nearest 120, low-net q75, no WebP below level 2
        assertEquals("https://static-cdn.shop.example/kf/Sabc.jpg_120x120q75.jpg",
                s.decideUrl("https://ae01.cdn.example/kf/Sabc.jpg", 200, StrategyConfigs.newBuilder("default").build()));
        // the "detail" area's rule: q50 on a slow network
        assertEquals("https://static-cdn.shop.example/kf/Sabc.jpg_120x120q50.jpg",
                s.decideUrl("https://ae01.cdn.example/kf/Sabc.jpg", 200, StrategyConfigs.newBuilder("detail").build()));
        // a size suffix already on the URL is replaced, not doubled
        assertEquals("https://static-cdn.shop.example/kf/Sabc.jpg_120x120q75.jpg",
                s.decideUrl("https://ae01.cdn.example/kf/Sabc.jpg_640x640q90.jpg", 200, StrategyConfigs.newBuilder("default").build()));
    }
}
