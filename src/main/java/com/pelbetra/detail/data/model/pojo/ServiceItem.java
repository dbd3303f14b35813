package com.pelbetra.detail.data.model.pojo;

import java.io.Serializable;

/** One line of the service floor's sheet. */
public class ServiceItem implements Serializable {
    /**
     * No field has a default, so each stays null until set.
     */
    public String title;
    public String subTitle;
    public String iconUrl;
}
