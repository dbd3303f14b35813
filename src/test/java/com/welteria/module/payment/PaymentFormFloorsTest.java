package com.welteria.module.payment;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.payment.ui.pojo.KlarnaLocalData;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.payment.floor.actions.KlarnaFormViewModel;
import floor.parse.UltronFloorViewModel;
import payment.bridge.PaymentBridgeInitializer;
import ultron.data.CustomParserRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Klarna form floor's rules for a hidden social security number and a chosen phone prefix: a
 * component of the server's page goes through the parsers the payment bridge registers. (Klarna
 * from the cashier: payment-sdk's MoreFormsTest; OTP and password: RiskChallengeTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFormFloorsTest {

    /** The floor the bridge's registered parsers make of a server component. */
    private static UltronFloorViewModel floor(String json) {
        // Parsing uses only parsers already registered, so the bridge registers them before each
        // parse.
        PaymentBridgeInitializer.INSTANCE.registerPlaceholder();
        JSONObject data = JSON.parseObject(json);
        List<UltronFloorViewModel> out = new ArrayList<>();
        // One component, keyed by its tag plus "_1", stands for the server's page.
        List<IDMComponent> components = Collections.singletonList(new DMComponent(data.getString("tag") + "_1", data, "native", null));
        CustomParserRegistry.INSTANCE.parseComponents(components, (component, floors) -> {
            out.addAll(floors);
            return kotlin.Unit.INSTANCE;
        });
        // Throws if no registered parser made a floor of the component.
        return out.get(0);
    }

    @Test
    public void klarnaFlagsEachFieldThatBreaksItsRule() {
        // The validate field is JSON inside a JSON string, and its three lists pair up by index.
        // Eight backslashes in the source become one in the regex: four in the Java literal, two
        // after the outer JSON, one after the inner. That gives \. and \d{9}.
        KlarnaFormViewModel klarna = (KlarnaFormViewModel) floor("{\"tag\":\"native$termAndCondition\",\"type\":\"native$termAndCondition\","
                + "\"fields\":{\"ssNumVisible\":false},"
                + "\"validate\":\"{\\\"fields\\\":[\\\"firstName\\\",\\\"email\\\",\\\"ssNum\\\"],"
                + "\\\"regex\\\":[\\\".+\\\",\\\"[^@]+@[^@]+\\\\\\\\.[a-z]+\\\",\\\"\\\\\\\\d{9}\\\"],"
                + "\\\"msg\\\":[\\\"Required\\\",\\\"Invalid e-mail\\\",\\\"Invalid number\\\"]}\"}");
        klarna.parsePayFields();
        // Runs what parsing posted to the main thread before the local data is set.
        shadowOf(Looper.getMainLooper()).idle();
        KlarnaLocalData input = new KlarnaLocalData();
        input.firstName = "Ann";
        input.email = "ann@example";
        input.socialSecurityNumber = "12";
        klarna.setLocalData(input);

        // A one-element array lets the callback lambda hand its result back.
        boolean[] valid = new boolean[1];
        klarna.validate((ok, code) -> {
            valid[0] = ok;
            return kotlin.Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        // 'ann@example' lacks the dot suffix the e-mail regex needs, so the form is invalid.
        assertFalse(valid[0]);
        // These values are true for a field that breaks its rule: the e-mail fails, while 'Ann'
        // matches '.+'.
        assertEquals(Boolean.TRUE, klarna.getEmailValid().getValue());
        assertEquals(Boolean.FALSE, klarna.getFirstNameValid().getValue());
        // the hidden social security number is not asked for
        assertEquals(Boolean.FALSE, klarna.getSsNumValid().getValue());

        input.email = "ann@example.com";
        klarna.validate((ok, code) -> {
            valid[0] = ok;
            return kotlin.Unit.INSTANCE;
        });
        assertTrue(valid[0]);
        // outside the default prefix mode the phone needs its chosen prefix
        klarna.setPrefixMode(2);
        assertFalse(klarna.validatePhoneNum());
    }
}
