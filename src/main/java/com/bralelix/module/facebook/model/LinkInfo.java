/*
 * Carries a shared link's title, text, image URL and target URL; it is serializable so it can
 * travel as an intent extra. isValid is true only when url is non-empty.
 */
package com.bralelix.module.facebook.model;

import android.text.TextUtils;

import java.io.Serializable;

public class LinkInfo implements Serializable {

    private static final long serialVersionUID = 8011386785457865684L;

    public String title;
    public String content;
    public String imageUrl;
    public String url;

    public boolean isValid() {
        return !TextUtils.isEmpty(this.url);
    }
}
