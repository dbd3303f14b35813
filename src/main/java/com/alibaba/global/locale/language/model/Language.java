/*
 * Holds a language as a mutable, serializable pair of a code string and an optional display name,
 * and offers shared preset instances built from the code alone; equality is object identity,
 * because equals is not overridden.
 */
package com.alibaba.global.locale.language.model;

import java.io.Serializable;

public class Language implements Serializable {

    public static final Language EN = new Language("en");
    public static final Language ES = new Language("es");
    public static final Language RU = new Language("ru");
    public static final Language TR = new Language("tr");
    public static final Language PT = new Language("pt");
    public static final Language IT = new Language("it");
    public static final Language FR = new Language("fr");
    public static final Language DE = new Language("de");
    public static final Language NL = new Language("nl");
    public static final Language TH = new Language("th");
    public static final Language JA = new Language("ja");
    public static final Language VI = new Language("vi");
    public static final Language KO = new Language("ko");
    public static final Language IN = new Language("in");
    public static final Language AR = new Language("ar");
    public static final Language IW = new Language("iw");
    public static final Language ZH = new Language("zh");
    /**
     * The code is stored exactly as written, so this preset keeps a mixed-case, hyphenated form
     * with a region part, while the others hold bare lowercase codes.
     */
    public static final Language ZH_TW = new Language("zh-TW");
    public static final Language HI = new Language("hi");

    private String code;

    /**
     * The constructor leaves this null, so every preset returns null from getName until setName is
     * called.
     */
    private String name;

    public Language(String code) {
        this.code = code;
    }

    public String getCode() {

        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
