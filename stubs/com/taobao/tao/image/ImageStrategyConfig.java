// Stand-in for the image URL strategy options (com.taobao.tao.image.ImageStrategyConfig): the
// business name and the quality asked for.
package com.taobao.tao.image;

import com.taobao.tao.util.TaobaoImageUrlStrategy;

public class ImageStrategyConfig {
    public final String name;
    public final int bizId;
    public final TaobaoImageUrlStrategy.ImageQuality finalImageQuality;

    private ImageStrategyConfig(Builder builder) {
        name = builder.name;
        bizId = builder.bizId;
        finalImageQuality = builder.quality;
    }

    public static Builder newBuilderWithName(String name, int bizId) {
        return new Builder(name, bizId);
    }

    public static class Builder {
        private final String name;
        private final int bizId;
        private TaobaoImageUrlStrategy.ImageQuality quality;

        Builder(String name, int bizId) {
            this.name = name;
            this.bizId = bizId;
        }

        public Builder setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality quality) {
            this.quality = quality;
            return this;
        }

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(this);
        }
    }
}
