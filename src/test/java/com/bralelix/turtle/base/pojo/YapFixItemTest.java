package com.bralelix.turtle.base.pojo;

import static org.junit.Assert.assertTrue;

import com.alibaba.yap.YapMethodContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class YapFixItemTest {

    @Test
    public void itemWithPrimitiveParameterMatchesItsBoxedArgument() {
        YapFixItem item = new YapFixItem();
        item.v = "1.0.0";
        item.c = "android.view.View";
        item.m = "setVisibility";
        item.s = "(I)V";
        YapMethodContext context = YapMethodContext.from(android.view.View.class, null,
                Arrays.<Object>asList(8), Void.class);

        assertTrue(item.match("1.0.0", "android.view.View", "setVisibility", context));
    }
}
