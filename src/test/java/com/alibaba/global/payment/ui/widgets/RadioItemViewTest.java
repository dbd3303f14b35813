package com.alibaba.global.payment.ui.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.global.payment.ui.pojo.RadioItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.res.ids2.ViewIds;

import static org.junit.Assert.assertEquals;

/** A payment method row built from its item. */
@RunWith(RobolectricTestRunner.class)
public class RadioItemViewTest {

    @Test
    public void extAttributesThatAreNotJsonLeaveTheRowShowingItsTitle() {
        RadioItemView row = new RadioItemView(RuntimeEnvironment.getApplication());
        RadioItem item = new RadioItem();
        item.setId("WALLET");
        item.setTitle("Wallet");
        item.setExtAttributes("wallet balance");
        row.setRadioItem(item);
        assertEquals("Wallet", ((TextView) row.findViewById(ViewIds.title)).getText().toString());
    }

    @Test
    public void aRowBoundAgainShowsEachOfItsIcons() {
        RadioItemView row = new RadioItemView(RuntimeEnvironment.getApplication());
        RadioItem item = new RadioItem();
        item.setId("CARD");
        item.setTitle("Credit or debit card");
        item.setIconList(Arrays.asList("/img/visa.png", "/img/mastercard.png", "/img/amex.png"));
        row.setRadioItem(item);
        item.setIconList(Arrays.asList("/img/visa.png", "/img/mastercard.png"));
        row.setRadioItem(item);
        item.setIconList(Arrays.asList("/img/visa.png", "/img/mastercard.png", "/img/amex.png"));
        row.setRadioItem(item);
        ViewGroup icons = row.findViewById(ViewIds.iconFlex);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, icons.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void aRowBoundAgainWithoutIconsShowsNoneOfTheOldOnes() {
        RadioItemView row = new RadioItemView(RuntimeEnvironment.getApplication());
        RadioItem item = new RadioItem();
        item.setId("CARD");
        item.setTitle("Credit or debit card");
        item.setIconList(Arrays.asList("/img/visa.png", "/img/mastercard.png"));
        row.setRadioItem(item);
        RadioItem wallet = new RadioItem();
        wallet.setId("WALLET");
        wallet.setTitle("Wallet");
        row.setRadioItem(wallet);
        assertEquals(View.GONE, row.findViewById(ViewIds.iconFlex).getVisibility());
    }
}
