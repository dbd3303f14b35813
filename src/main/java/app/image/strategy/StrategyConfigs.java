/*
 * Holds per-request image URL options built through the nested StrategyConfig builder. newBuilder
 * starts a builder with mode 0, callers set its public fields, and build copies them into a
 * StrategyConfigs. The Boolean fields use the boxed type, so null stays distinct from false.
 */
package app.image.strategy;

import com.bralelix.imagestrategy.util.AEImageUrlStrategy;

public class StrategyConfigs {


    public String url;

    public int mode;

    public boolean enabled;
    //sized
    public int width;
    public int height;
    public AEImageUrlStrategy.CutType cutType;
    public Boolean sharpen;
    public Boolean highNet;
    public Boolean lowNet;
    public Boolean normalNet;
    public Boolean webp;
    public AEImageUrlStrategy.ImageQuality quality;

    /**
     * Copies each builder field, so later changes to the builder's fields do not alter this
     * object.
     */
    public StrategyConfigs(StrategyConfig builder) {
        this.url = builder.url;
        this.mode = builder.mode;
        this.enabled = builder.enabled;
        this.width = builder.width;
        this.height = builder.height;
        this.cutType = builder.cutType;
        this.sharpen = builder.sharpen;
        this.highNet = builder.highNet;
        this.lowNet = builder.lowNet;
        this.normalNet = builder.normalNet;
        this.webp = builder.webp;
        this.quality = builder.quality;
        Boolean extra = builder.extra;
    }

    public static StrategyConfig newBuilder(String url) {
        return new StrategyConfig(url, 0);
    }

    public AEImageUrlStrategy.CutType getCutType() {
        return cutType;
    }

    public int getHeight() {
        return height;
    }

    public AEImageUrlStrategy.ImageQuality getQuality() {
        return quality;
    }

    public int getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getWebp() {
        return webp;
    }

    public Boolean getNormalNet() {
        return normalNet;
    }

    public Boolean getHighNet() {
        return highNet;
    }

    public Boolean getLowNet() {
        return lowNet;
    }

    public Boolean getSharpen() {
        return sharpen;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Reports only the mode number, not the URL or the sizes.
     */
    @Override
    public final String toString() {
        return String.valueOf(mode);
    }

    /**
     * Its defaults are width and height -1, cut type non, enabled false and all Boolean options
     * null. Only url and mode come through the constructor.
     */
    public static class StrategyConfig {

        public String url;

        public int mode;

        public boolean enabled;
        //sized
        public int width = -1;
        public int height = -1;
        public AEImageUrlStrategy.CutType cutType = AEImageUrlStrategy.CutType.non;
        public Boolean sharpen;
        public Boolean highNet;
        public Boolean lowNet;
        public Boolean normalNet;
        public Boolean webp;
        public AEImageUrlStrategy.ImageQuality quality;
        public Boolean extra;

        public StrategyConfig(String url, int mode) {
            this.url = url;
            this.mode = mode;
        }

        /**
         * Returns this so calls can chain before build.
         */
        public StrategyConfig setExtra(boolean extra) {
            this.extra = extra;
            return this;
        }

        public StrategyConfigs build() {
            return new StrategyConfigs(this);
        }

    }


}
