package app.shared.payment.core.sdk.validation;

/** Number prefixes (as regular expressions) by which a card's brand is told. */
public final class CardPatterns {
    /**
     * Each pattern is anchored with ^ only, so it tests the leading digits. They overlap: a number
     * starting 4011 matches both visaPattern and eloPattern, so one match alone does not settle
     * the brand.
     */
    public static final String visaPattern = "^4";
    public static final String mastercardPattern = "^(5[1-5]|2(2[2-9]|[3-6][0-9]|7[01]|720))";
    public static final String maestroPattern = "^(5018|5020|5038|5893|6304|6759|676[1-3])";
    public static final String amexPattern = "^3[47]";
    public static final String jcbPattern = "^35(2[89]|[3-8][0-9])";
    public static final String dinersPattern = "^3(0[0-5]|[689])";
    public static final String discoverPattern = "^6(011|5)";
    public static final String discoverExtendedPattern = "^6(011|4[4-9]|5|22)";
    public static final String unionPayPattern = "^62";
    public static final String mirPattern = "^220[0-4]";
    public static final String hipercardPattern = "^(606282|3841)";
    public static final String eloPattern = "^(4011|4312|4389|4514|4576|5041|5066|5067|509|6277|6362|6363|650|6516|6550)";
    public static final String troyPattern = "^9792";
}
