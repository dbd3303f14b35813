/*
 * Maps two-letter uppercase country codes to three-letter currency codes through a static map
 * filled once when the class initializes. getCurrencyCode looks a country up and returns USD
 * whenever the lookup gives null or an empty string. Lookups are exact and case-sensitive, so
 * lowercase codes and unknown codes both fall back to USD. The map is public and mutable, so
 * entries put in later by other code change what getCurrencyCode returns for those keys.
 */
package app.geo;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CountryCurrencyMap {
    /**
     * With HashMap's default load factor of 0.75, 256 buckets hold 192 entries before resizing.
     * The 250 puts below therefore grow the table once while the class initializes.
     */
    public static Map<String, String> countryCurrencyMap = new HashMap<>(256);

    static {
        // Keys are not in sorted order. A repeated key would simply replace the earlier value,
        // because put overwrites.
        countryCurrencyMap.put("BD", "BDT");
        countryCurrencyMap.put("BE", "EUR");
        // XOF is the value for several keys here: BF, BJ, GW, ML, NE, CI, SN and TG. Lookups of
        // those countries therefore return the same code.
        countryCurrencyMap.put("BF", "XOF");
        countryCurrencyMap.put("BG", "BGN");
        countryCurrencyMap.put("BA", "BAM");
        countryCurrencyMap.put("BB", "BBD");
        // XPF is likewise shared, by WF, PF and NC.
        countryCurrencyMap.put("WF", "XPF");
        countryCurrencyMap.put("BL", "EUR");
        countryCurrencyMap.put("BM", "BMD");
        countryCurrencyMap.put("BN", "BND");
        countryCurrencyMap.put("BO", "BOB");
        countryCurrencyMap.put("BH", "BHD");
        countryCurrencyMap.put("BI", "BIF");
        countryCurrencyMap.put("BJ", "XOF");
        countryCurrencyMap.put("BT", "BTN");
        countryCurrencyMap.put("JM", "JMD");
        // NOK is shared by BV, SJ and NO.
        countryCurrencyMap.put("BV", "NOK");
        countryCurrencyMap.put("BW", "BWP");
        countryCurrencyMap.put("WS", "WST");
        // USD is stored explicitly for BQ, TL, GU, SV, PR, PW, EC, MH, MP, IO, FM, VG, US, UM, AS
        // and VI. These countries therefore get USD from the map itself rather than from the
        // fallback in getCurrencyCode.
        countryCurrencyMap.put("BQ", "USD");
        countryCurrencyMap.put("BR", "BRL");
        countryCurrencyMap.put("BS", "BSD");
        countryCurrencyMap.put("JE", "GBP");
        countryCurrencyMap.put("BY", "BYR");
        countryCurrencyMap.put("BZ", "BZD");
        countryCurrencyMap.put("RU", "RUB");
        countryCurrencyMap.put("RW", "RWF");
        countryCurrencyMap.put("RS", "RSD");
        countryCurrencyMap.put("TL", "USD");
        countryCurrencyMap.put("RE", "EUR");
        countryCurrencyMap.put("TM", "TMT");
        countryCurrencyMap.put("TJ", "TJS");
        countryCurrencyMap.put("RO", "RON");
        countryCurrencyMap.put("TK", "NZD");
        countryCurrencyMap.put("GW", "XOF");
        countryCurrencyMap.put("GU", "USD");
        countryCurrencyMap.put("GT", "GTQ");
        countryCurrencyMap.put("GS", "GBP");
        countryCurrencyMap.put("GR", "EUR");
        // XAF is shared by GQ, GA, CM, CG, CF and TD.
        countryCurrencyMap.put("GQ", "XAF");
        countryCurrencyMap.put("GP", "EUR");
        countryCurrencyMap.put("JP", "JPY");
        countryCurrencyMap.put("GY", "GYD");
        countryCurrencyMap.put("GG", "GBP");
        countryCurrencyMap.put("GF", "EUR");
        countryCurrencyMap.put("GE", "GEL");
        // XCD is shared by GD, MS, KN, DM, LC, VC, AG and AI.
        countryCurrencyMap.put("GD", "XCD");
        countryCurrencyMap.put("GB", "GBP");
        countryCurrencyMap.put("GA", "XAF");
        countryCurrencyMap.put("SV", "USD");
        countryCurrencyMap.put("GN", "GNF");
        countryCurrencyMap.put("GM", "GMD");
        countryCurrencyMap.put("GL", "DKK");
        countryCurrencyMap.put("GI", "GIP");
        countryCurrencyMap.put("GH", "GHS");
        countryCurrencyMap.put("OM", "OMR");
        countryCurrencyMap.put("TN", "TND");
        countryCurrencyMap.put("JO", "JOD");
        countryCurrencyMap.put("HR", "EUR");
        countryCurrencyMap.put("HT", "HTG");
        countryCurrencyMap.put("HU", "HUF");
        countryCurrencyMap.put("HK", "HKD");
        countryCurrencyMap.put("HN", "HNL");
        // AUD is shared by HM, NF, NR, CC, CX, KI, TV and AU.
        countryCurrencyMap.put("HM", "AUD");
        countryCurrencyMap.put("VE", "VEF");
        countryCurrencyMap.put("PR", "USD");
        countryCurrencyMap.put("PS", "ILS");
        countryCurrencyMap.put("PW", "USD");
        countryCurrencyMap.put("PT", "EUR");
        countryCurrencyMap.put("SJ", "NOK");
        countryCurrencyMap.put("PY", "PYG");
        countryCurrencyMap.put("IQ", "IQD");
        countryCurrencyMap.put("PA", "PAB");
        countryCurrencyMap.put("PF", "XPF");
        countryCurrencyMap.put("PG", "PGK");
        countryCurrencyMap.put("PE", "PEN");
        countryCurrencyMap.put("PK", "PKR");
        countryCurrencyMap.put("PH", "PHP");
        // NZD is shared by TK, PN, NU, CK and NZ.
        countryCurrencyMap.put("PN", "NZD");
        countryCurrencyMap.put("PL", "PLN");
        countryCurrencyMap.put("PM", "EUR");
        countryCurrencyMap.put("ZM", "ZMK");
        countryCurrencyMap.put("EH", "MAD");
        countryCurrencyMap.put("EE", "EUR");
        countryCurrencyMap.put("EG", "EGP");
        countryCurrencyMap.put("ZA", "ZAR");
        countryCurrencyMap.put("EC", "USD");
        countryCurrencyMap.put("IT", "EUR");
        countryCurrencyMap.put("VN", "VND");
        countryCurrencyMap.put("SB", "SBD");
        countryCurrencyMap.put("ET", "ETB");
        countryCurrencyMap.put("SO", "SOS");
        countryCurrencyMap.put("ZW", "ZWL");
        countryCurrencyMap.put("SA", "SAR");
        countryCurrencyMap.put("ES", "EUR");
        countryCurrencyMap.put("ER", "ERN");
        countryCurrencyMap.put("ME", "EUR");
        countryCurrencyMap.put("MD", "MDL");
        countryCurrencyMap.put("MG", "MGA");
        countryCurrencyMap.put("MF", "EUR");
        countryCurrencyMap.put("MA", "MAD");
        countryCurrencyMap.put("MC", "EUR");
        countryCurrencyMap.put("UZ", "UZS");
        countryCurrencyMap.put("MM", "MMK");
        countryCurrencyMap.put("ML", "XOF");
        countryCurrencyMap.put("MO", "MOP");
        countryCurrencyMap.put("MN", "MNT");
        countryCurrencyMap.put("MH", "USD");
        countryCurrencyMap.put("MK", "MKD");
        countryCurrencyMap.put("MU", "MUR");
        countryCurrencyMap.put("MT", "EUR");
        countryCurrencyMap.put("MW", "MWK");
        countryCurrencyMap.put("MV", "MVR");
        countryCurrencyMap.put("MQ", "EUR");
        countryCurrencyMap.put("MP", "USD");
        countryCurrencyMap.put("MS", "XCD");
        countryCurrencyMap.put("MR", "MRO");
        countryCurrencyMap.put("IM", "GBP");
        countryCurrencyMap.put("UG", "UGX");
        countryCurrencyMap.put("TZ", "TZS");
        countryCurrencyMap.put("MY", "MYR");
        countryCurrencyMap.put("MX", "MXN");
        countryCurrencyMap.put("IL", "ILS");
        countryCurrencyMap.put("FR", "EUR");
        countryCurrencyMap.put("IO", "USD");
        countryCurrencyMap.put("SH", "SHP");
        countryCurrencyMap.put("FI", "EUR");
        countryCurrencyMap.put("FJ", "FJD");
        countryCurrencyMap.put("FK", "FKP");
        countryCurrencyMap.put("FM", "USD");
        countryCurrencyMap.put("FO", "DKK");
        countryCurrencyMap.put("NI", "NIO");
        countryCurrencyMap.put("NL", "EUR");
        countryCurrencyMap.put("NO", "NOK");
        countryCurrencyMap.put("NA", "NAD");
        countryCurrencyMap.put("VU", "VUV");
        countryCurrencyMap.put("NC", "XPF");
        countryCurrencyMap.put("NE", "XOF");
        countryCurrencyMap.put("NF", "AUD");
        countryCurrencyMap.put("NG", "NGN");
        countryCurrencyMap.put("NZ", "NZD");
        countryCurrencyMap.put("NP", "NPR");
        countryCurrencyMap.put("NR", "AUD");
        countryCurrencyMap.put("NU", "NZD");
        countryCurrencyMap.put("CK", "NZD");
        // EUR appears under many keys, including XK, TF, AX and AD alongside the member states.
        // getCurrencyCode("FR") and getCurrencyCode("XK") both return EUR.
        countryCurrencyMap.put("XK", "EUR");
        countryCurrencyMap.put("CI", "XOF");
        countryCurrencyMap.put("CH", "CHF");
        countryCurrencyMap.put("CO", "COP");
        countryCurrencyMap.put("CN", "CNY");
        countryCurrencyMap.put("CM", "XAF");
        countryCurrencyMap.put("CL", "CLP");
        countryCurrencyMap.put("CC", "AUD");
        countryCurrencyMap.put("CA", "CAD");
        countryCurrencyMap.put("CG", "XAF");
        countryCurrencyMap.put("CF", "XAF");
        countryCurrencyMap.put("CD", "CDF");
        countryCurrencyMap.put("CZ", "CZK");
        countryCurrencyMap.put("CY", "EUR");
        countryCurrencyMap.put("CX", "AUD");
        countryCurrencyMap.put("CR", "CRC");
        // ANG is shared by CW and SX.
        countryCurrencyMap.put("CW", "ANG");
        countryCurrencyMap.put("CV", "CVE");
        countryCurrencyMap.put("CU", "CUP");
        countryCurrencyMap.put("SZ", "SZL");
        countryCurrencyMap.put("SY", "SYP");
        countryCurrencyMap.put("SX", "ANG");
        countryCurrencyMap.put("KG", "KGS");
        countryCurrencyMap.put("KE", "KES");
        countryCurrencyMap.put("SS", "SSP");
        countryCurrencyMap.put("SR", "SRD");
        countryCurrencyMap.put("KI", "AUD");
        countryCurrencyMap.put("KH", "KHR");
        countryCurrencyMap.put("KN", "XCD");
        countryCurrencyMap.put("KM", "KMF");
        countryCurrencyMap.put("ST", "STD");
        countryCurrencyMap.put("SK", "EUR");
        countryCurrencyMap.put("KR", "KRW");
        countryCurrencyMap.put("SI", "EUR");
        countryCurrencyMap.put("KP", "KPW");
        countryCurrencyMap.put("KW", "KWD");
        countryCurrencyMap.put("SN", "XOF");
        countryCurrencyMap.put("SM", "EUR");
        countryCurrencyMap.put("SL", "SLL");
        countryCurrencyMap.put("SC", "SCR");
        countryCurrencyMap.put("KZ", "KZT");
        countryCurrencyMap.put("KY", "KYD");
        countryCurrencyMap.put("SG", "SGD");
        countryCurrencyMap.put("SE", "SEK");
        countryCurrencyMap.put("SD", "SDG");
        countryCurrencyMap.put("DO", "DOP");
        countryCurrencyMap.put("DM", "XCD");
        countryCurrencyMap.put("DJ", "DJF");
        countryCurrencyMap.put("DK", "DKK");
        countryCurrencyMap.put("VG", "USD");
        countryCurrencyMap.put("DE", "EUR");
        countryCurrencyMap.put("YE", "YER");
        countryCurrencyMap.put("DZ", "DZD");
        countryCurrencyMap.put("US", "USD");
        countryCurrencyMap.put("UY", "UYU");
        countryCurrencyMap.put("YT", "EUR");
        countryCurrencyMap.put("UM", "USD");
        countryCurrencyMap.put("LB", "LBP");
        countryCurrencyMap.put("LC", "XCD");
        countryCurrencyMap.put("LA", "LAK");
        countryCurrencyMap.put("TV", "AUD");
        countryCurrencyMap.put("TW", "TWD");
        countryCurrencyMap.put("TT", "TTD");
        countryCurrencyMap.put("TR", "TRY");
        countryCurrencyMap.put("LK", "LKR");
        countryCurrencyMap.put("LI", "CHF");
        countryCurrencyMap.put("LV", "EUR");
        countryCurrencyMap.put("TO", "TOP");
        countryCurrencyMap.put("LT", "EUR");
        countryCurrencyMap.put("LU", "EUR");
        countryCurrencyMap.put("LR", "LRD");
        countryCurrencyMap.put("LS", "LSL");
        countryCurrencyMap.put("TH", "THB");
        countryCurrencyMap.put("TF", "EUR");
        countryCurrencyMap.put("TG", "XOF");
        countryCurrencyMap.put("TD", "XAF");
        countryCurrencyMap.put("TC", "USD");
        countryCurrencyMap.put("LY", "LYD");
        countryCurrencyMap.put("VA", "EUR");
        countryCurrencyMap.put("VC", "XCD");
        countryCurrencyMap.put("AE", "AED");
        countryCurrencyMap.put("AD", "EUR");
        countryCurrencyMap.put("AG", "XCD");
        countryCurrencyMap.put("AF", "AFN");
        countryCurrencyMap.put("AI", "XCD");
        countryCurrencyMap.put("VI", "USD");
        countryCurrencyMap.put("IS", "ISK");
        countryCurrencyMap.put("IR", "IRR");
        countryCurrencyMap.put("AM", "AMD");
        countryCurrencyMap.put("AL", "ALL");
        countryCurrencyMap.put("AO", "AOA");
        // The empty value makes AQ behave like an unmapped key: getCurrencyCode("AQ") finds "",
        // which TextUtils.isEmpty rejects, so it returns USD.
        countryCurrencyMap.put("AQ", "");
        countryCurrencyMap.put("AS", "USD");
        countryCurrencyMap.put("AR", "ARS");
        countryCurrencyMap.put("AU", "AUD");
        countryCurrencyMap.put("AT", "EUR");
        countryCurrencyMap.put("AW", "AWG");
        countryCurrencyMap.put("IN", "INR");
        countryCurrencyMap.put("AX", "EUR");
        countryCurrencyMap.put("AZ", "AZN");
        countryCurrencyMap.put("IE", "EUR");
        countryCurrencyMap.put("ID", "IDR");
        countryCurrencyMap.put("UA", "UAH");
        countryCurrencyMap.put("QA", "QAR");
        countryCurrencyMap.put("MZ", "MZN");
    }

    /**
     * Example traces: "JP" finds JPY and returns it. "jp" finds nothing and returns USD. A null
     * argument is a valid HashMap key, finds no entry, and also returns USD.
     */
    public static String getCurrencyCode(String countryCode) {
        String currencyCode = "USD";
        // The map is read a second time only when the first lookup gave a non-empty value.
        if (!TextUtils.isEmpty(countryCurrencyMap.get(countryCode))) {
            currencyCode = countryCurrencyMap.get(countryCode);
        }

        return currencyCode;
    }
}
