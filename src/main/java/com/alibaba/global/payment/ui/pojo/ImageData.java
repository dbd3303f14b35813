/*
 * Describes one image by its URL, a numeric height and an alignment string, bound by fastjson to
 * JSON keys of the same names.
 */
package com.alibaba.global.payment.ui.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ImageData implements Serializable {
    @JSONField(name = "imageUrl")
    public String imageUrl;
    @JSONField(name = "imageHeight")
    public double imageHeight;
    @JSONField(name = "imageAlignment")
    public String imageAlignment;
}
