package app.dx.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.currency.CurrencyManager;

/**
 * Formats an amount as a price: the currency code (second argument, else the app's currency), a
 * space and the amount with two decimals. A missing or unparsable amount gives null.
 */
public class DXPriceParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0 || args[0] == null) {
            return null;
        }
        try {
            // Rounds half up to two places: "12.345" gives 12.35, and "7" gives 7.00.
            BigDecimal amount = new BigDecimal(String.valueOf(args[0]).trim()).setScale(2, RoundingMode.HALF_UP);
            // A null currency argument also falls back to the app's currency.
            String currency = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : CurrencyManager.getInstance().getAppCurrencyCode();
            // toPlainString keeps very large or very small amounts out of exponent form.
            return currency + " " + amount.toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
