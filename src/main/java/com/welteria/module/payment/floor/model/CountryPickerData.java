/*
 * Serializable picker state: the chosen country, province and city, the target language, and
 * whether the address change entry is shown.
 */
package com.welteria.module.payment.floor.model;

import java.io.Serializable;

public class CountryPickerData implements Serializable {

    public String countryNAme;
    public String countryCode;
    public String provinceKey;
    public String provinceValue;
    public String cityValue;

    public String targetLang;


    /**
     * 是否显示地址修改入口
     */
    public boolean canChangeCountry;


}
