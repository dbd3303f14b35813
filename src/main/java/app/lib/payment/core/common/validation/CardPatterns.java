/*
 * Regex strings that tell a card brand from the leading digits of a number; each is anchored at
 * the start and ends in .*, so a known prefix followed by anything matches.
 */
package app.lib.payment.core.common.validation;

public class CardPatterns {
    /**
     * Needs a 4 plus six more digits, and the lookahead rejects prefixes that
     * discoverExtendedPattern claims, so 4111111 matches and 4011780 does not.
     */
    public static String visaPattern = "(?!(40117[8-9]|431274|438935|451416|457393|45763[1-2]))^4[0-9]{6}.*$";

    /**
     * The two digits 51–55 are enough on their own; the 2-series covers 222100–272099 except
     * 229237–229239, which maestroPattern lists.
     */
    public static String mastercardPattern = "^(5[1-5]|222[1-9][0-9]{2}|22[3-8][0-9]{3}|229[0-1][0-9]{2}|2292[0-2][0-9]|22923[0-6]|2292[4-9][0-9]|229[3-9][0-9]{2}|2[3-6][0-9]{4}|27[0-1][0-9]{3}|2720[0-9]{2}).*$";

    public static String amexPattern = "^3[47].*$";

    public static String maestroPattern = "^(50[0-9]{5}|5[6-9][0-9]{5}|6[0-9][0-9]{5}|218441|229237|229238|229239).*$";

    public static String jcbPattern = "^(352[8-9][0-9]{2}|35[3-5][0-9]{3}|356[0-1][0-9]{2}|3562[0-8][0-9]|35629[0-8]|356[3-4][0-9]{2}|35650[0-3]|35650[5-9]|3565[1-9][0-9]|356[6-9][0-9]{2}|35[7-8][0-9]{3}).*$";

    public static String dinersPattern = "^(30[0-5][0-9]{3}|3095[0-9]{2}|36[0-9]{4}).*$";

    public static String discoverPattern = "^(60110[0-9]|6011[2-4][0-9]|601174|60117[7-9]|60118[6-9]|60119[0-9]|64[4-9][0-9]{3}|65[0-9]{4}).*$";

    public static String mirPattern = "^(220|905|676454|676531|676884|623446|671182|676347|677227|677319|677384|356299|356504).*$";

    public static String unionPayPattern = "^(384100|384140|384160|606282|637095|637568|637599|637609|637612).*$";

    public static String discoverExtendedPattern = "^(40117[8-9]|431274|438935|451416|457393|45763[1-2]|504175|506699|5067[0-6][0-9]|50677[0-8]|509[0-9]{3}|627780|636297|63636[8-9]|65003[1-3]|65003[5-9]|65004[0-9]|65005[0-1]|65040[5-9]|6504[1-3][0-9]|65048[5-9]|65049[0-9]|6505[0-2][0-9]|65053[0-8]|65054[1-9]|6505[5-8][0-9]|65059[0-8]|65070[0-9]|65071[0-8]|65090[1-9]|65091[0-9]|650920|65165[2-9]|6516[6-7][0-9]|6550[0-1][0-9]|65502[1-9]|6550[3-4][0-9]|65505[0-8]).*$";

    public static String troyPattern = "^(97920[2-9]|9792[1-7][0-9]|979280).*$";

    /** Hipercard and Elo are told by the UnionPay and extended Discover ranges (as the card validators pair them). */
    public static String hipercardPattern = unionPayPattern;

    /**
     * Both aliases copy the reference at class initialization, so reassigning unionPayPattern or
     * discoverExtendedPattern later does not change them.
     */
    public static String eloPattern = discoverExtendedPattern;
}
