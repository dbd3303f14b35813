// Stand-in for the image URL strategy decider (com.taobao.tao.util.ImageStrategyDecider): the URL
// is kept as it is (the app's images come from its own server in their one size).
package com.taobao.tao.util;

import com.taobao.tao.image.ImageStrategyConfig;

public class ImageStrategyDecider {
    public static String decideUrl(String url, int width, int height, ImageStrategyConfig config) {
        return url;
    }
}
