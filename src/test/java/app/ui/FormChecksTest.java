package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.alibaba.global.payment.sdk.pojo.TextInputFieldData.RegexItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.util.CardInputValidator;
import app.ui.util.HolderNameValidator;
import app.ui.util.PhoneNumberValidator;

/** The payment form's checks of the card holder's name and the phone number. */
@RunWith(RobolectricTestRunner.class)
public class FormChecksTest {

    private static RegexItemData rule(String regex, String msg) {
        RegexItemData item = new RegexItemData();
        item.regex = regex;
        item.msg = msg;
        return item;
    }

    /**
     * A null entry and an unparsable regex sit between the two real rules; the checks pass over
     * both, so "A" reaches the length rule instead of stopping at "broken".
     */
    private final List<RegexItemData> latinRules = Arrays.asList(
            rule("^[A-Za-z .'-]+$", "Use Latin letters"), null, rule("([", "broken"), rule("^.{2,26}$", "2 to 26 characters"));

    @Test
    public void holderNameAndPhoneReportTheFirstRuleTheyBreak() {
        assertNull(HolderNameValidator.validate("Anna Smith", latinRules));
        // Rules are tried in list order and only the first broken rule is reported.
        assertEquals("Use Latin letters", HolderNameValidator.validate("Анна", latinRules));
        assertEquals("2 to 26 characters", HolderNameValidator.validate("A", latinRules));

        List<RegexItemData> phoneRules = Collections.singletonList(rule("^\\d{7,11}$", "7 to 11 digits"));
        assertNull(PhoneNumberValidator.validate("5551234", phoneRules));
        // The hyphen is not a digit, so the 7 digits do not pass.
        assertEquals("7 to 11 digits", PhoneNumberValidator.validate("555-1234", phoneRules));
    }

    @Test
    public void cardHolderUsesTheBrandsRulesElseTheDefaultOnes() {
        List<Object[]> results = new ArrayList<>();
        // Each call adds one entry, so results.get(n) belongs to the n-th validate call.
        CardInputValidator.ValidationCallback callback = (success, message, code) -> results.add(new Object[]{success, message, code});
        Map<String, List<RegexItemData>> rules = new HashMap<>();
        rules.put("VISA", latinRules);

        // Whitespace only counts as empty and is reported before any rule is tried.
        assertFalse(CardInputValidator.INSTANCE.validate("  ", "VISA", rules, callback));
        assertEquals("CARD_HOLDER_NAME_IS_EMPTY", results.get(0)[1]);

        assertFalse(CardInputValidator.INSTANCE.validate("Анна", "VISA", rules, callback));
        assertEquals("Use Latin letters", results.get(1)[1]);

        // No rules for the brand and no OTHERS entry: the built-in check (1 to 128 characters).
        assertTrue(CardInputValidator.INSTANCE.validate("Анна", "AMEX", rules, callback));
        // Index 0 of each entry is the success flag.
        assertEquals(true, results.get(2)[0]);
    }
}
