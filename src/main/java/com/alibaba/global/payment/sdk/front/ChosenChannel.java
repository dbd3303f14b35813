/*
 * Serializable holder for the chosen payment channel's display fields, info lines and selected
 * method; ExtAttributes declares no fields, so it carries no data.
 */
package com.alibaba.global.payment.sdk.front;

import java.io.Serializable;
import java.util.List;

public class ChosenChannel implements Serializable {
    public String title;
    public String description;
    public String icon;
    public String position;
    public List<Information> informations;
    public String selectedMethod;
    public ExtAttributes extAttributes;

    public static class Information implements Serializable {
        public String message;
        public String icon;
    }

    public static class ExtAttributes implements Serializable {
    }
}
