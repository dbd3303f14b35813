package com.oblalio.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.AppGlobals;
import mtopsdk.mtop.intf.Mtop;

/**
 * The login receiver the network start registers: on a token refresh the gateway gets the user id
 * as its user (sent as x-uid) and the session id as its session; a logout clears both.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayUserTest {

    @Test
    public void refreshedSessionPutsTheUserIdOnTheGateway() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver takes the session from the app channel and the user id from the app name.
        AppGlobals.setAppChannel("sid-7");
        AppGlobals.setAppName("7");
        // Delivered on this thread, so the gateway is set before the assertion runs.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("action_on_refreshtoken_sucess"));
        assertEquals("7", Mtop.instance("INNER", app).i());

        AppGlobals.setAppChannel(null);
        AppGlobals.setAppName(null);
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("action_on_user_logout"));
        // The logout broadcast alone must clear the session on the INNER instance.
        assertFalse(Mtop.instance("INNER", app).hasSession());
    }
}
