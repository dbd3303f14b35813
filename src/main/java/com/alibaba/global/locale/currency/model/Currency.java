/*
 * Names a currency by a code plus an optional display name, and predefines one shared instance for
 * each code listed below. The constants are final references to mutable objects: any holder can
 * call setCode or setName on one, and every other user of that constant then sees the change. No
 * equals or hashCode is declared, so instances compare by identity, not by code. Code and name are
 * the only instance state that Serializable carries.
 */
package com.alibaba.global.locale.currency.model;

import java.io.Serializable;

public class Currency implements Serializable {
    /**
     * Set by the constructor and by setCode. No format or letter case is enforced.
     */
    private String code;
    /**
     * Stays null until setName is called. None of the constants here sets it.
     */
    private String name;

    /**
     * The static instances are built in declaration order when the class initializes, once per
     * class loader, each through the one-argument constructor.
     */
    public final static Currency BDT = new Currency("BDT");
    public final static Currency EUR = new Currency("EUR");
    public final static Currency XOF = new Currency("XOF");
    public final static Currency BGN = new Currency("BGN");
    public final static Currency BAM = new Currency("BAM");
    public final static Currency BBD = new Currency("BBD");
    public final static Currency XPF = new Currency("XPF");
    public final static Currency BMD = new Currency("BMD");
    public final static Currency BND = new Currency("BND");
    public final static Currency BOB = new Currency("BOB");
    public final static Currency BHD = new Currency("BHD");
    public final static Currency BIF = new Currency("BIF");
    public final static Currency BTN = new Currency("BTN");
    public final static Currency JMD = new Currency("JMD");
    public final static Currency NOK = new Currency("NOK");
    public final static Currency BWP = new Currency("BWP");
    public final static Currency WST = new Currency("WST");
    /**
     * USD.getName() returns null, since only the code is passed in.
     */
    public final static Currency USD = new Currency("USD");
    public final static Currency BRL = new Currency("BRL");
    public final static Currency BSD = new Currency("BSD");
    public final static Currency GBP = new Currency("GBP");
    public final static Currency BYR = new Currency("BYR");
    public final static Currency BZD = new Currency("BZD");
    public final static Currency RUB = new Currency("RUB");
    public final static Currency RWF = new Currency("RWF");
    public final static Currency RSD = new Currency("RSD");
    public final static Currency TMT = new Currency("TMT");
    public final static Currency TJS = new Currency("TJS");
    public final static Currency RON = new Currency("RON");
    public final static Currency NZD = new Currency("NZD");
    public final static Currency GTQ = new Currency("GTQ");
    public final static Currency XAF = new Currency("XAF");
    /**
     * new Currency("JPY").equals(JPY) is false, because Object.equals compares references. Compare
     * getCode() strings to match currencies.
     */
    public final static Currency JPY = new Currency("JPY");
    public final static Currency GYD = new Currency("GYD");
    public final static Currency GEL = new Currency("GEL");
    public final static Currency XCD = new Currency("XCD");
    public final static Currency GNF = new Currency("GNF");
    public final static Currency GMD = new Currency("GMD");
    public final static Currency DKK = new Currency("DKK");
    public final static Currency GIP = new Currency("GIP");
    public final static Currency GHS = new Currency("GHS");
    public final static Currency OMR = new Currency("OMR");
    public final static Currency TND = new Currency("TND");
    public final static Currency JOD = new Currency("JOD");
    public final static Currency HRK = new Currency("HRK");
    public final static Currency HTG = new Currency("HTG");
    public final static Currency HUF = new Currency("HUF");
    public final static Currency HKD = new Currency("HKD");
    public final static Currency HNL = new Currency("HNL");
    /**
     * Calling AUD.setCode("X") would make AUD.getCode() return "X" for every caller that shares
     * this constant, since only the field is final and the object is not.
     */
    public final static Currency AUD = new Currency("AUD");
    public final static Currency VEF = new Currency("VEF");
    public final static Currency ILS = new Currency("ILS");
    public final static Currency PYG = new Currency("PYG");
    public final static Currency IQD = new Currency("IQD");
    public final static Currency PAB = new Currency("PAB");
    public final static Currency PGK = new Currency("PGK");
    public final static Currency PEN = new Currency("PEN");
    public final static Currency PKR = new Currency("PKR");
    public final static Currency PHP = new Currency("PHP");
    public final static Currency PLN = new Currency("PLN");
    public final static Currency ZMK = new Currency("ZMK");
    public final static Currency MAD = new Currency("MAD");
    public final static Currency EGP = new Currency("EGP");
    public final static Currency ZAR = new Currency("ZAR");
    /**
     * The setters are not synchronized, so a change made on one thread to a shared constant such
     * as this one has no visibility guarantee for other threads.
     */
    public final static Currency VND = new Currency("VND");
    public final static Currency SBD = new Currency("SBD");
    public final static Currency ETB = new Currency("ETB");
    public final static Currency SOS = new Currency("SOS");
    public final static Currency ZWL = new Currency("ZWL");
    public final static Currency SAR = new Currency("SAR");
    public final static Currency ERN = new Currency("ERN");
    public final static Currency MDL = new Currency("MDL");
    public final static Currency MGA = new Currency("MGA");
    public final static Currency UZS = new Currency("UZS");
    public final static Currency MMK = new Currency("MMK");
    public final static Currency MOP = new Currency("MOP");
    public final static Currency MNT = new Currency("MNT");
    public final static Currency MKD = new Currency("MKD");
    public final static Currency MUR = new Currency("MUR");
    public final static Currency MWK = new Currency("MWK");
    public final static Currency MVR = new Currency("MVR");
    /**
     * Each constant is a distinct object, so == between two different constants is false even if
     * their codes were set equal.
     */
    public final static Currency MRO = new Currency("MRO");
    public final static Currency UGX = new Currency("UGX");
    public final static Currency TZS = new Currency("TZS");
    public final static Currency MYR = new Currency("MYR");
    public final static Currency MXN = new Currency("MXN");
    public final static Currency SHP = new Currency("SHP");
    public final static Currency FJD = new Currency("FJD");
    public final static Currency FKP = new Currency("FKP");
    public final static Currency NIO = new Currency("NIO");
    public final static Currency NAD = new Currency("NAD");
    public final static Currency VUV = new Currency("VUV");
    public final static Currency NGN = new Currency("NGN");
    public final static Currency NPR = new Currency("NPR");
    public final static Currency CHF = new Currency("CHF");
    public final static Currency COP = new Currency("COP");
    /**
     * Java deserialization of a serialized CNY yields a new object with code "CNY", not this
     * instance, so == against CNY fails for it.
     */
    public final static Currency CNY = new Currency("CNY");
    public final static Currency CLP = new Currency("CLP");
    public final static Currency CAD = new Currency("CAD");
    public final static Currency CDF = new Currency("CDF");
    public final static Currency CZK = new Currency("CZK");
    public final static Currency CRC = new Currency("CRC");
    public final static Currency ANG = new Currency("ANG");
    public final static Currency CVE = new Currency("CVE");
    public final static Currency CUP = new Currency("CUP");
    public final static Currency SZL = new Currency("SZL");
    public final static Currency SYP = new Currency("SYP");
    public final static Currency KGS = new Currency("KGS");
    public final static Currency KES = new Currency("KES");
    public final static Currency SSP = new Currency("SSP");
    public final static Currency SRD = new Currency("SRD");
    public final static Currency KHR = new Currency("KHR");
    public final static Currency KMF = new Currency("KMF");
    public final static Currency STD = new Currency("STD");
    /**
     * The field name and the code string match, e.g. KRW holds "KRW". The class has no method that
     * looks up a constant from a code string.
     */
    public final static Currency KRW = new Currency("KRW");
    public final static Currency KPW = new Currency("KPW");
    public final static Currency KWD = new Currency("KWD");
    public final static Currency SLL = new Currency("SLL");
    public final static Currency SCR = new Currency("SCR");
    public final static Currency KZT = new Currency("KZT");
    public final static Currency KYD = new Currency("KYD");
    public final static Currency SGD = new Currency("SGD");
    public final static Currency SEK = new Currency("SEK");
    public final static Currency SDG = new Currency("SDG");
    public final static Currency DOP = new Currency("DOP");
    public final static Currency DJF = new Currency("DJF");
    public final static Currency YER = new Currency("YER");
    public final static Currency DZD = new Currency("DZD");
    public final static Currency UYU = new Currency("UYU");
    public final static Currency LBP = new Currency("LBP");
    public final static Currency LAK = new Currency("LAK");
    public final static Currency TWD = new Currency("TWD");
    public final static Currency TTD = new Currency("TTD");
    /**
     * Shared like the rest: a name set on TRY through setName is then returned by TRY.getName()
     * everywhere.
     */
    public final static Currency TRY = new Currency("TRY");
    public final static Currency LKR = new Currency("LKR");
    public final static Currency TOP = new Currency("TOP");
    public final static Currency LTL = new Currency("LTL");
    public final static Currency LRD = new Currency("LRD");
    public final static Currency LSL = new Currency("LSL");
    public final static Currency THB = new Currency("THB");
    public final static Currency LYD = new Currency("LYD");
    public final static Currency AED = new Currency("AED");
    public final static Currency AFN = new Currency("AFN");
    public final static Currency ISK = new Currency("ISK");
    public final static Currency IRR = new Currency("IRR");
    public final static Currency AMD = new Currency("AMD");
    /**
     * Codes are plain strings, so any matching elsewhere must use the exact case: "all" would not
     * equal ALL.getCode().
     */
    public final static Currency ALL = new Currency("ALL");
    public final static Currency AOA = new Currency("AOA");
    /**
     * The code passed here is "ARS", so ARS.getCode() returns "ARS".
     */
    public final static Currency ARS = new Currency("ARS");
    /**
     * The code passed here is "AWG", so AWG.getCode() returns "AWG".
     */
    public final static Currency AWG = new Currency("AWG");
    /**
     * The code passed here is "INR", so INR.getCode() returns "INR".
     */
    public final static Currency INR = new Currency("INR");
    public final static Currency AZN = new Currency("AZN");
    public final static Currency IDR = new Currency("IDR");
    public final static Currency UAH = new Currency("UAH");
    public final static Currency QAR = new Currency("QAR");
    /**
     * Last predefined instance. Codes not listed here can still be created with the public
     * constructor.
     */
    public final static Currency MZN = new Currency("MZN");


    /**
     * Stores the code as given, null included, and leaves name null.
     */
    public Currency(String code) {
        this.code = code;
    }

    /**
     * Returns the current code, which reflects any later setCode call.
     */
    public String getCode() {
        return code;
    }

    /**
     * Returns null for every predefined constant until setName is called on it, so callers that
     * display names need to handle null.
     */
    public String getName() {
        return name;
    }

    /**
     * Replaces the code in place. On a shared constant, this changes it for all holders.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Sets the display name that getName returns. Any string, or null, is accepted.
     */
    public void setName(String name) {
        this.name = name;
    }

}
