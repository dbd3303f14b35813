package com.alibaba.global.payment.ui.pojo;

import java.io.Serializable;

/** One foldable item of a payment description: its title and HTML content. */
public class DescriptionItem implements Serializable {
    public String title;
    /**
     * HTML text, unlike the plain title above it.
     */
    public String content;
}
