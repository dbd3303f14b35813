/*
 * Describes a product tag drawn as text, an image or both, with image size and colors, matching
 * the TAG_ kinds; Serializable so it can travel in serialized form.
 */
package com.welteria.module.search.impl.srp.model.dto;

import java.io.Serializable;

public class ProductTag implements Serializable {

    public static final String TAG_TEXT = "text";
    public static final String TAG_IMAGE = "image";
    public static final String TAG_IMAGE_TEXT = "image_text";


    public String tagImgUrl;
    public int tagImgWidth;
    public int tagImgHeight;
    public String tagText;
    public String bgColor;
    public String textColor;
    public String subTagText;
    public String displayTagType; //image, text, image+text

}
