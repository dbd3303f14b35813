package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteria.module.cylara.pojo.CssStyle;
import com.welteria.module.cylara.pojo.Price;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.richtext.RichTextLinker;
import app.text.style.TextStyler;
import app.ui.state.NationalFlagResolver;
import app.ui.state2.PriceStyler;

/** Prices styled from the server's css, and HTML links that open through the app's navigation. */
@RunWith(RobolectricTestRunner.class)
public class TextStylingTest {

    /**
     * Created anew for each test, like every instance field under JUnit.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void cartPriceTakesTheServersStyleAndStrikeThrough() {
        TextView view = new TextView(activity);
        Price price = new Price();
        price.setCode("US $");
        price.setFormattedAmount("9.99");
        price.setCssStyle(new CssStyle("#FF0000", true, null, null, null, 14));
        TextStyler.INSTANCE.applyPriceStyle(view, price, true);

        // Code and amount are joined with one space.
        assertEquals("US $ 9.99", view.getText().toString());
        assertEquals(Color.RED, view.getCurrentTextColor());
        assertEquals(Typeface.BOLD, view.getTypeface().getStyle());
        // The strike-through is a paint flag, not a span, so it is checked on the paint flags.
        assertTrue((view.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void orderPriceRowShowsCodeAndAmount() {
        // The order page has its own Price class, different from the cart's.
        com.welteria.module.placeorder.biz.pojo.Price price = new com.welteria.module.placeorder.biz.pojo.Price();
        price.formattedAmount = "12.50";
        LinearLayout row = new LinearLayout(activity);
        new PriceStyler.PriceRowBuilder(row).bindPrice(row, price, null);
        // With only an amount set, the first child of the row shows just that amount.
        assertEquals("12.50", ((TextView) row.getChildAt(0)).getText().toString());
    }

    @Test
    public void htmlLinkOpensThroughNav() {
        TextView view = new TextView(activity);
        view.setText(Html.fromHtml("Read the <a href=\"https://www.shop.example/help\">help</a>"));
        // Turns the HTML link into a clickable span that opens through the app's navigation.
        RichTextLinker.INSTANCE.applyLinks(view, false, null, false, false);
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);

        // Clicking the span starts an activity for the link; it does not open the URL directly.
        links[0].onClick(view);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // The router tags links it opens from inside the app with fromInnerNav=true.
        assertEquals("https://www.shop.example/help?fromInnerNav=true", started.getDataString());
    }

    @Test
    public void countryFlagsFallBackToTheUnknownFlag() {
        assertEquals(com.welteria.welteria.R.drawable.national_fr, NationalFlagResolver.getNationalFlagRes(activity, "FR"));
        // A code with no flag drawable, here lower-case "zz", falls back to the unknown flag.
        assertEquals(com.welteria.welteria.R.drawable.national_unknow, NationalFlagResolver.getNationalFlagRes(activity, "zz"));
    }
}
