package com.alibaba.global.payment.ui.widgets;

import android.widget.TextView;

import com.alibaba.global.payment.ui.pojo.RadioItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
