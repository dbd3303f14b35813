/*
 * Holds an image url; width and height are strings, not numbers.
 */
package com.welteria.module.search.impl.activate.model.dto;

import androidx.annotation.Keep;

@Keep
public class ImageBean {
    public String url;
    public String width;
    public String height;
}
