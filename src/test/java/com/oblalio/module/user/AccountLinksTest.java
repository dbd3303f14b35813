package com.oblalio.module.user;

import static com.oblalio.module.user.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bralelix.service.nav.Nav;
import com.oblalio.module.user.impl.h5.ui.H5LoginContainerActivity;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.oblalio.module.user.service.pojo.LoginUserInfo;
import com.oblalio.module.user.service.utils.LoginParams;
import com.oblalio.module.user.service.utils.LoginType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.login.callback2.LoginCallback;
import app.login.registry.LoginCallbackRegistry;
import app.service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class AccountLinksTest {

    @Before
    public void start() {
        AccountTestSupport.boot();
    }

    private final List<Object> results = new ArrayList<>();

    @After
    public void logOut() {
        UserServiceTest.logOut();
    }

    private static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** From outside the link comes wrapped in the app scheme's goto, as Android resolves it. */
    private static Intent fromOutside(String link) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://goto?target_url=" + Uri.encode(link)));
        intent.addCategory(Intent.CATEGORY_BROWSABLE).setPackage("com.welteria.welteria");
        intent.setClassName("com.welteria.welteria", RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        Activity dispatcher = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        assertTrue(dispatcher.isFinishing());
        return shadowOf(dispatcher).getNextStartedActivity();
    }

    @Test
    public void loginAndRegisterLinksOpenTheLoginPageOnTheirTab() throws Exception {
        Intent login = fromOutside("shopapp://user/login");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginType.LOGIN, ((LoginParams) login.getSerializableExtra("loginParams")).getLoginType());

        Intent register = fromOutside("shopapp://user/register");
        assertEquals(LoginType.REGISTER, ((LoginParams) register.getSerializableExtra("loginParams")).getLoginType());
    }

    @Test
    public void logoutLinkAsksFirstThenLogsOut() {
        IUserService service = ServiceLocator.getServiceInstance(IUserService.class);
        List<Object> signed = new ArrayList<>();
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUserInfo info) {
                signed.add(info);
            }

            @Override
            public void onLoginCancel() {
                signed.add("cancel");
            }
        };
        assertNotNull(UserServiceTest.signIn(service, "buyer@storefront.example", "secret123", signed, callback));

        AppCompatActivity host = host();
        assertTrue(Nav.from(host).toUri("shopapp://user/logout"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // "cancel" keeps the user signed in
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(service.isLogined());

        assertTrue(Nav.from(host).toUri("shopapp://user/logout"));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> !service.isLogined()));
    }

    @Test
    public void h5LoginContainerOpensTheLoginPageAndFiresTheWaitingCallback() {
        LoginCallbackRegistry.INSTANCE.registerCallback("h5", new LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUserInfo info) {
                results.add(info);
            }

            @Override
            public void onLoginCancel() {
                results.add("cancel");
            }
        });
        Intent intent = new Intent().putExtra("callback_id", "h5")
                .putExtra("loginParams", new LoginParams.LoginParamsBuilder().withLoginType(LoginType.REGISTER).build());
        intent.setClassName("com.welteria.welteria", H5LoginContainerActivity.class.getName());
        ActivityController<H5LoginContainerActivity> controller = Robolectric.buildActivity(H5LoginContainerActivity.class, intent).setup();
        H5LoginContainerActivity container = controller.get();
        Intent page = shadowOf(container).getNextStartedActivityForResult().intent;
        assertTrue(page.getDataString().startsWith("https://www.storefront.example/login/index.html?dev=0.0.17&actionType=registeration"));

        // The page closes without a login: the callback hears a cancel and the container closes.
        shadowOf(container).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", results.get(0));
        assertTrue(container.isFinishing());
        assertFalse(ServiceLocator.getServiceInstance(IUserService.class).isLogined());

        // A second container: the login page reports the result through its UserPlugin bridge, closes
        // with RESULT_OK and the waiting callback hears the signed-in user.
        container = Robolectric.buildActivity(H5LoginContainerActivity.class, intent).setup().get();
        page = shadowOf(container).getNextStartedActivityForResult().intent;
        Activity[] web = new Activity[1];
        WVApiPlugin bridge = UserPluginTest.bridgeOf(page, web);
        bridge.execute("notifyLoginOrRegisterationResult", UserPluginTest.LOGIN_RESULT, new WVCallBackContext(null));
        assertTrue(await(() -> web[0].isFinishing()));
        shadowOf(container).receiveResult(page, shadowOf(web[0]).getResultCode(), null);
        assertEquals("Test Buyer", ((LoginUserInfo) results.get(1)).getBaseInfo().getUserName());
        assertTrue(container.isFinishing());
    }

    @Test
    public void h5LoginContainerTurnedWhileTheLoginPageIsOpenOpensNoSecondOne() {
        Intent intent = new Intent().putExtra("callback_id", "h5")
                .putExtra("loginParams", new LoginParams.LoginParamsBuilder().withLoginType(LoginType.LOGIN).build());
        intent.setClassName("com.welteria.welteria", H5LoginContainerActivity.class.getName());
        ActivityController<H5LoginContainerActivity> controller = Robolectric.buildActivity(H5LoginContainerActivity.class, intent).setup();
        assertNotNull(shadowOf(controller.get()).getNextStartedActivityForResult());

        // the screen turns: the container is made again while its login page is still open
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }
}
