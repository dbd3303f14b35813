/*
 * Serializable holder for a title, content text and icon string, each of which may be null; the
 * no-argument constructor leaves all three null.
 */
package com.alibaba.aliexpress.res.widget.dialog;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ListItem implements Serializable {
    @Nullable
    public String title;
    @Nullable
    public String content;
    @Nullable
    public String icon;

    public ListItem(@Nullable String title, @Nullable String content, @Nullable String icon) {
        this.title = title;
        this.content = content;
        this.icon = icon;
    }

    public ListItem() {
    }

}
