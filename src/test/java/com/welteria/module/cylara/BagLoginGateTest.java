package com.welteria.module.cylara;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.welteria.module.cylara.service.AddBagResult;
import com.welteria.module.cylara.service.ICylaRaService;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.service.ServiceLocator;
import cylara.callback.AddBagCallback;
import server.ServerStandIn;

import static com.welteria.module.cylara.CartTestEnv.await;
import static com.welteria.module.cylara.CartTestEnv.texts;
import static com.welteria.module.cylara.CartTestEnv.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signed out while the bag is open: the bag shows the guest's empty bag at once, with its buttons;
 * a guest's Checkout asks to sign in first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class BagLoginGateTest {

    /**
     * Counts requests for one api over the whole run.
     */
    private static long requests(String api) {
        return ServerStandIn.get().received().stream().filter(r -> r.api.equals(api)).count();
    }

    @Test
    public void aGuestsBagIsEmptyAndItsCheckoutAsksToSignIn() throws Exception {
        CartTestEnv.signIn();
        Activity bag = CartTestEnv.open(CartTestEnv.BAG);
        View root = bag.getWindow().getDecorView();
        await(() -> texts(root).contains("Checkout (3)"));

        // the logout refreshes at once: the guest's bag is empty
        IUserService users = ServiceLocator.getServiceInstance(IUserService.class);
        // The logout goes through the service directly. The logout broadcast is sent by hand once
        // the service reports signed out, and that broadcast is what reloads the bag.
        users.logout(null, null);
        await(() -> !users.isLogined());
        LocalBroadcastManager.getInstance(bag).sendBroadcast(new Intent("action_on_user_logout"));
        await(() -> texts(root).contains("Your bag is empty"));
        assertFalse(texts(root).contains("Summer Floral Dress"));
        viewWithText(root, "Start shopping").performClick();
        assertTrue(CartTestEnv.opensHomeTab(shadowOf(bag).getNextStartedActivity()));
        viewWithText(root, "Sign in").performClick();
        // A condition that always holds just drains the main looper once, so the start posted by
        // the click is recorded before it is read.
        await(() -> true);
        assertEquals(LoginActivity.class.getName(), shadowOf(bag).getNextStartedActivity().getComponent().getClassName());

        // a guest adds a bag from a product page; the pulled bag shows it; Checkout asks to sign in
        AtomicReference<AddBagResult> added = new AtomicReference<>();
        // The add goes through the service, not the page. The open bag shows it only after the
        // pull below.
        ServiceLocator.getServiceInstance(ICylaRaService.class).addItems(
                Collections.singletonMap("addItems", "[{\"quantity\":1,\"itemId\":1003}]"), new AddBagCallback() {
                    @Override
                    public void onResult(AddBagResult result) {
                        added.set(result);
                    }
                });
        await(() -> added.get() != null);
        assertTrue(added.get().isSuccess());
        CartTestEnv.pull(bag.findViewById(R.id.floor_container));
        await(() -> texts(root).contains("Checkout (1)"));
        // Baseline, so the guest's Checkout tap can be shown to send no render request.
        long renders = requests("mtop.fx.carts.render");
        viewWithText(root, "Checkout (1)").performClick();
        await(() -> true);
        Intent next = shadowOf(bag).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(renders, requests("mtop.fx.carts.render"));
        // A guest's Checkout opens the login page and leaves the bag open underneath.
        assertFalse(bag.isFinishing());
    }
}
