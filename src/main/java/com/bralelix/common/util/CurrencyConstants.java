/*
 * Maps currency codes to display settings and turns amounts into display strings such as "€
 * 1.337,34". Each constant carries a code, a display symbol, whether the symbol leads, the Locale
 * whose separators format the number, a fixed count of fraction digits, and whether a space
 * separates symbol and number. A static map, filled once at class load, serves every code lookup.
 * Price requests go from the public getLocalPrice* entry points through getView(Amount), which
 * prefers a preformatted string, to getView(String,double), which calls formatNum and then places
 * the symbol. A keepDecimal flag threads through these calls and lets amounts of 1000 or more drop
 * their fraction digits.
 */
package com.bralelix.common.util;

import android.text.TextUtils;

import com.bralelix.common.apibase.pojo.Amount;

import app.util.Logger;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Constructor arguments are, in order: code, display symbol, symbol-in-front flag, number Locale,
 * fraction digit count, space flag. Constants are singletons, so lookups can be compared with ==
 * as isSpecifiedCurrency does.
 */
public enum CurrencyConstants {
    /**
     * USD leads with its symbol and has no space, so 1337.344 shows as "US $1,337.34"; the gap
     * inside "US $" comes from the symbol text itself, not from hasSpace.
     */
    USD("USD", "US $", Boolean.TRUE, Locale.US, 2, Boolean.FALSE),
    /**
     * Locale.GERMAN swaps the separators, so the self-check expects "€ 1.337,34" for EUR.
     */
    EUR("EUR", "€", Boolean.TRUE, Locale.GERMAN, 2, Boolean.TRUE),
    RUB("RUB", "руб.", Boolean.FALSE, Locale.FRENCH, 2, Boolean.TRUE),
    GBP("GBP", "￡", Boolean.TRUE, Locale.US, 2, Boolean.FALSE),
    BRL("BRL", "R$", Boolean.TRUE, Locale.GERMAN, 2, Boolean.TRUE),
    CAD("CAD", "C$", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    AUD("AUD", "AU $", Boolean.TRUE, Locale.US, 2, Boolean.FALSE),
    INR("INR", "Rs.", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    UAH("UAH", "грн.", Boolean.FALSE, Locale.FRENCH, 2, Boolean.TRUE),
    /**
     * Zero fraction digits: yen amounts never show decimals, so 1337.344 becomes "¥ 1,337"
     * whatever keepDecimal is.
     */
    JPY("JPY", "\u00a5", Boolean.TRUE, Locale.JAPAN, 0, Boolean.TRUE),
    HKD("HKD", "HK $", Boolean.TRUE, Locale.US, 2, Boolean.FALSE),
    /**
     * Of all constants, only MXN puts its symbol after the number with no space, so the self-check
     * expects "1,337.34MXN$".
     */
    MXN("MXN", "MXN$", Boolean.FALSE, Locale.US, 2, Boolean.FALSE),
    CLP("CLP", "CLP", Boolean.TRUE, Locale.JAPAN, 0, Boolean.TRUE),
    KRW("KRW", "₩", Boolean.TRUE, Locale.JAPAN, 0, Boolean.TRUE),
    SEK("SEK", "SEK", Boolean.TRUE, Locale.GERMAN, 2, Boolean.TRUE),
    VEB("VEB", "Bs.", Boolean.TRUE, Locale.GERMAN, 2, Boolean.TRUE),
    IDR("IDR", "Rp", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    KZT("KZT", "KZT", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    COP("COP", "COP", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    SAR("SAR", "SAR", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    /**
     * Three fraction digits: 1337.343994140625 rounds HALF_UP to "OMR 1,337.344".
     */
    OMR("OMR", "OMR", Boolean.TRUE, Locale.US, 3, Boolean.TRUE),
    QAR("QAR", "QAR", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    IRR("IRR", "IRR", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    PHP("PHP", "PHP", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    AED("AED", "AED", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    EGP("EGP", "EGP", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    NGN("NGN", "NGN", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    PKR("PKR", "PKR", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    MAD("MAD", "MAD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    THB("THB", "THB", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    ZAR("ZAR", "ZAR", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    MYR("MYR", "MYR", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    PLN("PLN", "PLN", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    CHF("CHF", "CHF", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    SGD("SGD", "SG$", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    NZD("NZD", "NZ$", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    JMD("JMD", "JMD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    ARS("ARS", "ARS", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    PEN("PEN", "PEN", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    DKK("DKK", "DKK", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    LKR("LKR", "LKR", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    TRY("TRY", "TRY", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    RON("RON", "RON", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    FJD("FJD", "FJD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    CZK("CZK", "CZK", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    TTD("TTD", "TTD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    GHS("GHS", "GHS", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    MUR("MUR", "MUR", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    CRC("CRC", "CRC", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    AMD("AMD", "AMD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    JOD("JOD", "JOD", Boolean.TRUE, Locale.US, 3, Boolean.TRUE),
    ILS("ILS", "₪", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    BGN("BGN", "BGN", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    BND("BND", "BND", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    NOK("NOK", "NOK", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    KWD("KWD", "KWD", Boolean.TRUE, Locale.US, 3, Boolean.TRUE),
    HRK("HRK", "HRK", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),


    /**
     * From here through ZWL every constant uses Locale.US, a leading symbol and a space; they
     * differ only in symbol text and digit count.
     */
    ADP("ADP","ADP",Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    AFA("AFA","AFA",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    AFN("AFN","AFN",Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    ALL("ALL","ALL",Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    ANG("ANG","ANG",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    AOA("AOA","AOA",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    AON("AON","AON",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    ATS("ATS","ATS",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    AWG("AWG","AWG",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    AZM("AZM","AZM",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    AZN("AZN","AZN",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    BAM("BAM","BAM",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    BBD("BBD","BBD",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    BDT("BDT","BDT",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    BEF("BEF","BEF",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    BGL("BGL","BGL",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    BHD("BHD","BHD",Boolean.TRUE, Locale.US, 3, Boolean.TRUE),
    BIF("BIF","BIF",Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    BMD("BMD","BMD",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    BOB("BOB","BOB",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    BSD("BSD","BSD",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    BTN("BTN","BTN",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    BWP("BWP","BWP",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    BYR("BYR","BYR",Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    BZD("BZD","BZD",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    CDF("CDF","CDF",Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    CFP("CFP","CFPF",Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    CNY("CNY", "CN\u00a5", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    CSD("CSD", "CSD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    CSK("CSK", "CSK", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    CUC("CUC", "CUC", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    CUP("CUP", "CUP", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    CVE("CVE", "CVE", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    CYP("CYP", "CYP", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    DEM("DEM", "DEM", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    DJF("DJF", "DJF", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    DOP("DOP", "DOP", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    DZD("DZD", "DZD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    ECS("ECS", "ECS", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    EEK("EEK", "EEK", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    ERN("ERN", "ERN", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    ESP("ESP", "ESP", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    ETB("ETB", "ETB", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    FIM("FIM", "FIM", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    FKP("FKP", "FKP", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    FRF("FRF", "FRF", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    GEL("GEL", "GEL", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    GHC("GHC", "GHC", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    GIP("GIP", "GIP", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    GMD("GMD", "GMD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    GNF("GNF", "GNF", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    GRD("GRD", "GRD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    GTQ("GTQ", "GTQ", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    GYD("GYD", "GYD", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    HNL("HNL", "HNL", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    HTG("HTG", "HTG", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    HUF("HUF", "HUF", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    IEP("IEP", "IEP", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    IQD("IQD", "IQD", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    ISK("ISK", "ISK", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    ITL("ITL", "ITL", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    KES("KES", "KES", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    KGS("KGS", "KGS", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    KHR("KHR", "KHR", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    KMF("KMF", "KMF", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    KPW("KPW", "KPW", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    KYD("KYD", "KYD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    LAK("LAK", "LAK", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    LBP("LBP", "LBP", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    LRD("LRD", "LRD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    LSL("LSL", "LSL", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    LTL("LTL", "LTL", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    LUF("LUF", "LUF", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    LVL("LVL", "LVL", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    LYD("LYD", "LYD", Boolean.TRUE, Locale.US, 3, Boolean.TRUE),
    MDL("MDL", "MDL", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    MGA("MGA", "MGA", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    MGF("MGF", "MGF", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    MKD("MKD", "MKD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    MMK("MMK", "MMK", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    MNT("MNT", "MNT", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    MOP("MOP", "MOP", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    MRO("MRO", "MRO", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    MTL("MTL", "MTL", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    MVR("MVR", "MVR", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    MWK("MWK", "MWK", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    MXP("MXP", "MXP", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    MZM("MZM", "MZM", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    MZN("MZN", "MZN", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    NAD("NAD", "NAD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    NIO("NIO", "NIO", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    NLG("NLG", "NLG", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    NPR("NPR", "NPR", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    PAB("PAB", "PAB", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    PGK("PGK", "PGK", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    PLZ("PLZ", "PLZ", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    PTE("PTE", "PTE", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    PYG("PYG", "PYG", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    ROL("ROL", "ROL", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    RSD("RSD", "RSD", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    RWF("RWF", "RWF", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    SBD("SBD", "SBD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    SCR("SCR", "SCR", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    SDD("SDD", "SDD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    SDG("SDG", "SDG", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    SDP("SDP", "SDP", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    SHP("SHP", "SHP", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    SIT("SIT", "SIT", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    SKK("SKK", "SKK", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    SLL("SLL", "SLL", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    SOS("SOS", "SOS", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    SRD("SRD", "SRD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    SRG("SRG", "SRG", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    STD("STD", "STD", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    SVC("SVC", "SVC", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    SYP("SYP", "SYP", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    SZL("SZL", "SZL", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    TJS("TJS", "TJS", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    TMM("TMM", "TMM", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    TMT("TMT", "TMT", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    TND("TND", "TND", Boolean.TRUE, Locale.US, 3, Boolean.TRUE),
    TOP("TOP", "TOP", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    TRL("TRL", "TRL", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    TWD("TWD", "NT$", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    TZS("TZS", "TZS", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    UGS("UGS", "UGS", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    UGX("UGX", "UGX", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    UYP("UYP", "UYP", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    UYU("UYU", "UYU", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    UZS("UZS", "UZS", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    VEF("VEF", "VEF", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    VND("VND", "₫", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    VUV("VUV", "VUV", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    WST("WST", "WST", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    XAF("XAF", "FCFA", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    XAG("XAG", "XAG", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    XAU("XAU", "XAU", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    XCD("XCD", "EC$", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    XEU("XEU", "XEU", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    XOF("XOF", "CFA", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    XPD("XPD", "XPD", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    XPF("XPF", "CFPF", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    XPT("XPT", "XPT", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    YER("YER", "YER", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    YUN("YUN", "YUN", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    ZMK("ZMK", "ZMK", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    ZMW("ZMW", "ZMW", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),
    ZWD("ZWD", "ZWD", Boolean.TRUE, Locale.US, 0, Boolean.TRUE),
    ZWL("ZWL", "ZWL", Boolean.TRUE, Locale.US, 2, Boolean.TRUE),

    BYN("BYN", "BYN", Boolean.TRUE, Locale.FRENCH, 2, Boolean.TRUE);

    /**
     * Keyed by currencyCode and filled by the static block; lookups are exact and case-sensitive,
     * and a null or unknown key yields null. It is declared after the constants, so the
     * constructor cannot use it because it is still unset while the constants are built.
     */
    private static final Map<String, CurrencyConstants> enumMap = new HashMap<>();
    private String currencyCode;
    /**
     * 金额显示用的货币符号
     */
    private String symbol;
    /**
     * Boxed flag that getView and the range formatter unbox in their if tests; every constant
     * passes a non-null value, so the unboxing does not fail.
     */
    private Boolean symbolFront;
    //格式化数字用的Locale.
    private Locale formatLocale;
    /**
     * Used as both the minimum and the maximum fraction digits, so it fixes the digit count
     * exactly: with 2, a value of 5 prints as "5.00".
     */
    private int maxDigits;
    /**
     * When true, getView inserts one space between symbol and number, on whichever side the symbol
     * sits.
     */
    private Boolean hasSpace;

    static {
        for (CurrencyConstants item : values()) {
            enumMap.put(item.getCurrencyCode(), item);
        }

    }

    CurrencyConstants(String currencyCode, String symbol, Boolean isFront, Locale formatLocale, int maxDigits, Boolean hasSpace) {
        this.currencyCode = currencyCode;
        this.symbol = symbol;
        this.symbolFront = isFront;
        this.formatLocale = formatLocale;
        this.maxDigits = maxDigits;
        this.hasSpace = hasSpace;
    }


    /**
     * 不保留小数时, 只有1000及以上的金额才去掉小数位
     */
    private static String formatNum(double value, CurrencyConstants currencyType, boolean keepDigits) {
        // Rounds HALF_UP to the currency's digit count using the Locale's grouping and decimal
        // separators, or to zero digits for large amounts when keepDigits is false. If formatting
        // throws, the error is logged and String.valueOf(value) is returned instead, for example
        // "1500.6", with no grouping and no fixed digit count.
        try {
            // A new formatter per call means no NumberFormat instance is shared between threads.
            NumberFormat formatter = NumberFormat.getNumberInstance(currencyType.getFormatLocale());
            // The value < 1000 test also holds for every negative value, so negatives always keep
            // their digits. USD with keepDigits false: 999.5 gives "999.50", while 1500.6 gives
            // "1,501".
            if (keepDigits || value < 1000) {
                formatter.setMaximumFractionDigits(currencyType.maxDigits);
                formatter.setMinimumFractionDigits(currencyType.maxDigits);
            } else {
                formatter.setMaximumFractionDigits(0);
                formatter.setMinimumFractionDigits(0);
            }
            // Replaces NumberFormat's default HALF_EVEN rounding.
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            return formatter.format(value);
        } catch (Exception e) {
            Logger.error("", e);
        }
        return String.valueOf(value);
    }

    @Deprecated
    public String getValue() {
        return currencyCode;
    }

    @Deprecated
    public String getLable() {
        return symbol;
    }


    public static CurrencyConstants getCurrencyConstantsByValue(String value) {
        // Returns null for an unknown or null code, so callers must check before using the result.
        return enumMap.get(value);
    }

    /**
     * 判断传入的币种代码是否有定义
     *
     * @param currency currencyCode
     */
    public static boolean isDefined(String currency) {
        // Exact, case-sensitive match against the map keys, so "usd" gives false.
        return enumMap.containsKey(currency);
    }

    /**
     * CurrencyCode是USD就返回true
     *
     * @param currencyCode currencyCode
     * @return 是否是USD Currency
     */
    public static boolean isNotUSDCurrency(String currencyCode) {
        // Returns true only when currencyCode is exactly "USD"; any other code, and null, give
        // false.
        return USD.getCurrencyCode().equals(currencyCode);
    }

    public static boolean isSpecifiedCurrency(String currency, CurrencyConstants mustCurrency) {
        // An unknown code gives false even when mustCurrency is null, because the lookup result is
        // checked first.
        CurrencyConstants currencyConstants = enumMap.get(currency);
        if (currencyConstants == null) {
            return false;
        }
        // Identity comparison is enough because each enum constant exists once.
        return currencyConstants == mustCurrency;
    }

    public static String getCurrencySymbolByCode(String code) {
        // Unknown codes fall back to the code itself, so "XYZ" is shown as "XYZ", and a null code
        // comes back as null.
        if (enumMap.containsKey(code)) {
            return enumMap.get(code).symbol;
        }
        return code;
    }

    public static String getLocalMonetaryUnitByAmount(Amount amount) {
        // A null Amount or an empty currency yields ""; a code with no constant falls back to the
        // raw code, unlike the price formatters, which return "".
        if (amount != null && !TextUtils.isEmpty(amount.currency)) {
            CurrencyConstants currencyConstants = getCurrencyConstantsByValue(amount.currency);
            return currencyConstants != null ? currencyConstants.symbol : amount.currency;
        }
        return "";
    }

    public static String getLocalPriceDigits(Amount amount) {
        // keepDecimal is false here, so amounts of 1000 or more lose their fraction digits: USD
        // 1337.344 shows as "US $1,337" while 12.5 still shows "US $12.50".
        if (amount == null) {
            return "";
        }
        return getLocalPriceView(amount, false);
    }

    public static String getLocalPriceDigits(Amount normalAmount, Amount minAmount) {
        // Range form without forced decimals; both amounts must be non-null and carry known codes,
        // otherwise the result is "".
        return getLocalPriceView(normalAmount, minAmount, false);
    }

    public static String getLocalPriceView(Amount amount) {
        // keepDecimal true, so the currency's full digit count is always shown; a null Amount
        // gives "" through getView(Amount).
        return getLocalPriceView(amount, true);
    }

    public static String getLocalPriceViewNullZero(Amount amount) {
        if (amount == null) {
            // Fixed text for a null Amount, whatever the currency: no symbol and always two
            // digits.
            return "0.00";
        }
        return getLocalPriceView(amount, true);
    }

    public static String getLocalPriceView(String currency, double amountNum) {
        // Formats a bare number for a code; an unknown code yields "" rather than falling back to
        // the code as getCurrencySymbolByCode does.
        return getView(currency, amountNum, true);
    }

    private static String getView(String currency, double amountNum, boolean keepDecimal) {
        // Example, EUR 1337.344 with keepDecimal true: formatNum gives "1.337,34", hasSpace
        // supplies " ", the symbol leads, so the result is "€ 1.337,34".
        StringBuffer result = new StringBuffer();
        CurrencyConstants currencyConstant = getCurrencyConstantsByValue(currency);
        // Nothing is formatted for an unknown code, since there is no Locale or digit count to
        // use.
        if (currencyConstant == null) {
            return "";
        }
        String formatValue = formatNum(amountNum, currencyConstant, keepDecimal);
        String space = "";
        if (currencyConstant.isHasSpace()) {
            space = " ";
        }
        // Unboxes the Boolean flag; the same space string is used on either side.
        if (currencyConstant.isSymbolFront()) {
            result.append(currencyConstant.getSymbol()).append(space).append(formatValue);
        } else {
            result.append(formatValue).append(space).append(currencyConstant.getSymbol());
        }
        return result.toString();
    }

    private static String getLocalPriceView(Amount amount, boolean keepDecimal) {
        // Thin wrapper that keeps the public overloads pointing at one private path.
        return getView(amount, keepDecimal);
    }

    private static String getView(Amount amount, boolean keepDecimal) {
        if (amount == null) {
            return "";
        }
        //有已格式化好的金额时直接使用
        if (!TextUtils.isEmpty(amount.formatedAmount)) {
            return amount.formatedAmount;
        }
        // Without a preformatted string, the raw code and value are formatted; an unknown code
        // then yields "".
        String currency = amount.currency;
        double amountNum = amount.value;
        return getView(currency, amountNum, keepDecimal);
    }

    public static String getLocalPriceView(Amount normalAmount, Amount minAmount) {
        // Range form that always shows the currency's digit count.
        return getLocalPriceView(normalAmount, minAmount, true);
    }

    /**
     * 取区间金额的金额显示
     */
    private static String getLocalPriceView(Amount normalAmount, Amount minAmount, boolean keepDecimal) {
        // Both amounts are required and both codes must be known; otherwise the whole range is ""
        // rather than half of it.
        if (minAmount == null || normalAmount == null) return "";

        CurrencyConstants minCurrency = getCurrencyConstantsByValue(minAmount.currency);
        CurrencyConstants normalAmountCurrency = getCurrencyConstantsByValue(normalAmount.currency);
        if (minCurrency == null || normalAmountCurrency == null) return "";
        // Only the lower amount's currency decides the layout. The amount next to the symbol goes
        // through getView, which uses its preformatted string if set; the other goes through
        // formatNum with its own currency's Locale and digits but no symbol, so one symbol sits at
        // the outer edge. USD 1 and 5.99 give "US $1.00 - 5.99"; RUB 1 and 5.99 give "1,00 - 5,99
        // руб.".
        if (minCurrency.symbolFront) {
            //格式是: $1 - 5.99
            return getView(minAmount, keepDecimal).trim() + " - " + formatNum(normalAmount.value, normalAmountCurrency, keepDecimal).trim();
        } else {
            //格式是: 1 - 5.99€
            return formatNum(minAmount.value, minCurrency, keepDecimal).trim() + " - " + getView(normalAmount, keepDecimal).trim();
        }
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getSymbol() {
        return symbol;
    }

    public Locale getFormatLocale() {
        return formatLocale;
    }

    /**
     * Exposes the fraction digit count; formatNum reads the field directly rather than through
     * this getter.
     */
    public int getMaxDigits() {
        return maxDigits;
    }

    /**
     * Boxed return; callers that branch on it unbox it.
     */
    public Boolean isSymbolFront() {
        return symbolFront;
    }

    /**
     * Boxed return; getView unboxes it to decide whether to add the space.
     */
    public Boolean isHasSpace() {
        return hasSpace;
    }

    /**
     * Self-check that formats one value in many currencies and only logs each mismatch at info
     * level, so it never throws or fails its caller. The value 1337.343994140625 rounds to ".34"
     * with two digits, ".344" with three and to no fraction with zero, which is what the expected
     * strings encode.
     */
    public static void testCurrencyFormat() {
        // Double-brace initialisation creates an anonymous HashMap subclass; its iteration order
        // is unspecified, so the checks run in no fixed order.
        final HashMap<String, String> expected = new HashMap<String, String>() {{
            put("USD", "US $1,337.34");
            put("HKD", "HK $1,337.34");
            put("AUD", "AU $1,337.34");
            put("GBP", "￡1,337.34");
            // BRL uses Locale.GERMAN with a leading symbol and a space, so dots group and a comma
            // marks decimals.
            put("BRL", "R$ 1.337,34");

            put("CAD", "C$ 1,337.34");
            put("EUR", "€ 1.337,34");
            put("INR", "Rs. 1,337.34");
            put("CNY", "\u00a5 1,337.34");
            put("JPY", "\u00a5 1,337");
            put("ARS", "ARS 1,337.34");
            put("CLP", "CLP 1,337");
            put("JOD", "JOD 1,337.344");
            //与日本相同，但是语言不同
            put("KRW", "₩ 1,337");
            put("PEN", "PEN 1,337.34");
            put("SEK", "SEK 1.337,34");
            put("VEB", "Bs. 1.337,34");
            put("IDR", "Rp 1,337.34");

            // No space and a trailing symbol, following MXN's two false flags.
            put("MXN", "1,337.34MXN$");
            put("RUB", "1\u00a0337,34 руб.");
            put("UAH", "1\u00a0337,34 грн.");

            put("DZD", "1,337 DA");

            put("TRY", "TRY 1,337.34");
            put("KZT", "KZT 1,337.34");
            put("COP", "COP 1,337");
            put("SAR", "SAR 1,337.34");
            put("OMR", "OMR 1,337.344");
            put("QAR", "QAR 1,337.34");
            put("IRR", "IRR 1,337");
            put("PHP", "PHP 1,337.34");
            put("AED", "AED 1,337.34");
            put("EGP", "EGP 1,337.34");
            put("NGN", "NGN 1,337.34");
            put("PKR", "PKR 1,337");
            put("MAD", "MAD 1,337.34");
            put("THB", "THB 1,337.34");
            put("ZAR", "ZAR 1,337.34");
            put("MYR", "MYR 1,337.34");
            put("PLN", "PLN 1,337.34");
            put("SGD", "SG$ 1,337.34");
            put("NZD", "NZ$ 1,337.34");
            put("CHF", "CHF 1,337.34");
            put("JMD", "JMD 1,337.34");
            put("DKK", "DKK 1,337.34");
            put("LKR", "LKR 1,337.34");
            put("RON", "RON 1,337.34");
            put("FJD", "FJD 1,337.34");
            put("CZK", "CZK 1,337.34");
            put("TTD", "TTD 1,337.34");
            put("GHS", "GHS 1,337.34");
            put("MUR", "MUR 1,337");
            put("CRC", "CRC 1,337");
            put("AMD", "AMD 1,337.34");
            put("ILS", "₪ 1,337.34");
            put("BGN", "BGN 1,337.34");
            put("BND", "BND 1,337.34");
            put("NOK", "NOK 1,337.34");
            put("KWD", "KWD 1,337.344");
            put("HRK", "HRK 1,337.34");

            put("ADP", "ADP 1,337");
            put("AFA", "AFA 1,337.34");
            put("AFN", "AFN 1,337");
            put("ALL", "ALL 1,337");
            put("ANG", "ANG 1,337.34");
            put("AOA", "AOA 1,337.34");
            put("AON", "AON 1,337.34");
            put("ATS", "ATS 1,337.34");
            put("AWG", "AWG 1,337.34");
            put("AZM", "AZM 1,337.34");
            put("AZN", "AZN 1,337.34");
            put("BAM", "BAM 1,337.34");
            put("BBD", "BBD 1,337.34");
            put("BDT", "BDT 1,337.34");
            put("BEF", "BEF 1,337.34");
            put("BGL", "BGL 1,337.34");
            put("BHD", "BHD 1,337.344");
            put("BIF", "BIF 1,337");
            put("BMD", "BMD 1,337.34");
            put("BOB", "BOB 1,337.34");
            put("BSD", "BSD 1,337.34");
            put("BTN", "BTN 1,337.34");
            put("BWP", "BWP 1,337.34");
            put("BYR", "BYR 1,337");
            put("BZD", "BZD 1,337.34");
            put("CDF", "CDF 1,337.34");

            put("CNY", "CN\u00a5 1,337.34");

            put("CSD", "CSD 1,337.34");
            put("CSK", "CSK 1,337.34");
            put("CUC", "CUC 1,337.34");
            put("CUP", "CUP 1,337.34");
            put("CVE", "CVE 1,337.34");
            put("CYP", "CYP 1,337.34");
            put("DEM", "DEM 1,337.34");
            put("DJF", "DJF 1,337");
            put("DOP", "DOP 1,337.34");
            put("DZD", "DZD 1,337.34");
            put("ECS", "ECS 1,337.34");
            put("EEK", "EEK 1,337.34");
            put("ERN", "ERN 1,337.34");
            put("ESP", "ESP 1,337");
            put("ETB", "ETB 1,337.34");
            put("FIM", "FIM 1,337.34");
            put("FKP", "FKP 1,337.34");
            put("FRF", "FRF 1,337.34");
            put("GEL", "GEL 1,337.34");
            put("GHC", "GHC 1,337.34");
            put("GIP", "GIP 1,337.34");
            put("GMD", "GMD 1,337.34");
            put("GNF", "GNF 1,337");
            put("GRD", "GRD 1,337.34");
            put("GTQ", "GTQ 1,337.34");
            put("GYD", "GYD 1,337");
            put("HNL", "HNL 1,337.34");
            put("HTG", "HTG 1,337.34");
            put("HUF", "HUF 1,337.34");
            put("IEP", "IEP 1,337.34");
            put("IQD", "IQD 1,337");
            put("ISK", "ISK 1,337");
            put("ITL", "ITL 1,337");
            put("KES", "KES 1,337.34");
            put("KGS", "KGS 1,337.34");
            put("KHR", "KHR 1,337.34");
            put("KMF", "KMF 1,337");
            put("KPW", "KPW 1,337");
            put("KYD", "KYD 1,337.34");
            put("LAK", "LAK 1,337");
            put("LBP", "LBP 1,337");
            put("LRD", "LRD 1,337.34");
            put("LSL", "LSL 1,337.34");
            put("LTL", "LTL 1,337.34");
            put("LUF", "LUF 1,337");
            put("LVL", "LVL 1,337.34");
            put("LYD", "LYD 1,337.344");
            put("MDL", "MDL 1,337.34");
            put("MGA", "MGA 1,337");
            put("MGF", "MGF 1,337");
            put("MKD", "MKD 1,337.34");
            put("MMK", "MMK 1,337");
            put("MNT", "MNT 1,337");
            put("MOP", "MOP 1,337.34");
            put("MRO", "MRO 1,337");
            put("MTL", "MTL 1,337.34");
            put("MVR", "MVR 1,337.34");
            put("MWK", "MWK 1,337.34");
            put("MXP", "MXP 1,337.34");
            put("MZM", "MZM 1,337.34");
            put("MZN", "MZN 1,337.34");
            put("NAD", "NAD 1,337.34");
            put("NIO", "NIO 1,337.34");
            put("NLG", "NLG 1,337.34");
            put("NPR", "NPR 1,337.34");
            put("PAB", "PAB 1,337.34");
            put("PGK", "PGK 1,337.34");
            put("PLZ", "PLZ 1,337.34");
            put("PTE", "PTE 1,337.34");
            put("PYG", "PYG 1,337");
            put("ROL", "ROL 1,337.34");
            put("RSD", "RSD 1,337");
            put("RWF", "RWF 1,337");
            put("SBD", "SBD 1,337.34");

            put("SCR", "SCR 1,337.34");

            put("SDD", "SDD 1,337.34");
            put("SDG", "SDG 1,337.34");
            put("SDP", "SDP 1,337.34");
            put("SHP", "SHP 1,337.34");
            put("SIT", "SIT 1,337.34");
            put("SKK", "SKK 1,337.34");
            put("SLL", "SLL 1,337");
            put("SOS", "SOS 1,337");
            put("SRD", "SRD 1,337.34");
            put("SRG", "SRG 1,337.34");
            put("STD", "STD 1,337");
            put("SVC", "SVC 1,337.34");
            put("SYP", "SYP 1,337");
            put("SZL", "SZL 1,337.34");
            put("TJS", "TJS 1,337.34");
            put("TMM", "TMM 1,337");
            put("TMT", "TMT 1,337.34");
            put("TND", "TND 1,337.344");
            put("TOP", "TOP 1,337.34");
            put("TRL", "TRL 1,337");

            put("TWD", "NT$ 1,337.34");

            put("TZS", "TZS 1,337");
            put("UGS", "UGS 1,337.34");
            put("UGX", "UGX 1,337");
            put("UYP", "UYP 1,337.34");
            put("UYU", "UYU 1,337.34");
            put("UZS", "UZS 1,337");
            put("VEF", "VEF 1,337.34");
            put("VND", "₫ 1,337");
            put("VUV", "VUV 1,337");
            put("WST", "WST 1,337.34");
            put("XAF", "FCFA 1,337");
            put("XAG", "XAG 1,337.34");
            put("XAU", "XAU 1,337.34");
            put("XCD", "EC$ 1,337.34");
            put("XEU", "XEU 1,337.34");
            put("XOF", "CFA 1,337");
            put("XPD", "XPD 1,337.34");
            put("XPF", "CFPF 1,337");
            put("XPT", "XPT 1,337.34");
            put("YER", "YER 1,337");
            put("YUN", "YUN 1,337.34");
            put("ZMK", "ZMK 1,337");
            put("ZMW", "ZMW 1,337.34");
            put("ZWD", "ZWD 1,337");

            put("ZWL", "ZWL 1,337.34");
            put("BYN", "BYN 1\u00a0337,34");
        }};

        // One Amount is reused for every case; currency and value are overwritten at the start of
        // each pass.
        final Amount amount = new Amount();
        String formatted;
        for (HashMap.Entry<String, String> entry : expected.entrySet()) {
            String currency = entry.getKey();
            String expectedFormatted = entry.getValue();

            amount.currency = currency;
            amount.value = 1337.343994140625;

            // Goes through getView(Amount) with keepDecimal true, so digits stay even above 1000;
            // a preformatted string on the Amount would take the place of the computed one.
            formatted = getLocalPriceView(amount);
            // Only a mismatch is logged; a matching or null expected value produces no output.
            if (expectedFormatted != null && !expectedFormatted.equals(formatted)) {
                Logger.info("debug", "Currency local format check error,  currency code: " + currency + ", expected: " + expectedFormatted + ", actual: " + formatted);
            }
        }
    }

}
