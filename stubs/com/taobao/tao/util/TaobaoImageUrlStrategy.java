// Stand-in for the image URL strategy (com.taobao.tao.util.TaobaoImageUrlStrategy): the quality
// levels a CDN image can be asked for.
package com.taobao.tao.util;

public class TaobaoImageUrlStrategy {
    public enum ImageQuality {
        q50, q60, q75, q90, non
    }
}
