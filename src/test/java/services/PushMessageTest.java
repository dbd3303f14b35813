package services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bralelix.shell.MainActivity;
import com.brinerix.module.push.NotificationDispatcherActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.taobao.agoo.TaobaoRegister;
import com.welteria.welteria.TaobaoIntentService;

import org.android.agoo.gcm.AgooFirebaseMessagingService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: the Push launcher task registers the device, and a message that FCM delivers reaches the
 * app's push service, which shows its notification; tapping it opens the message's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Polls up to 300 times, sleeping 10 ms each time (about 3 s plus idling), for a started
     * service whose "command" extra matches. Started intents with other commands are consumed and
     * lost to later calls. Returns null on timeout.
     */
    private static Intent awaitStartedService(ShadowApplication shadow, String command) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent intent = shadow.getNextStartedService();
            if (intent != null && command.equals(intent.getStringExtra("command"))) {
                return intent;
            }
            // Idling lets main-thread work that starts the service run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return null;
    }

    /** Runs a started intent on the app's push service as the system does. */
    private static void runOnPushService(Intent intent) throws InterruptedException {
        // create() only runs onCreate, so the command is delivered by hand with flags 0 and start
        // id 1.
        TaobaoIntentService service = Robolectric.buildService(TaobaoIntentService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        // Gives the service's posted work a fixed 100 idles of 10 ms each, with no early exit.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void registersAndShowsAReceivedMessageThatOpensItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent registration = awaitStartedService(shadow, "registration");
        assertNotNull("the Push task registers", registration);
        // The registration carries the same device token that TaobaoRegister reports.
        assertEquals(TaobaoRegister.getDeviceToken(app), registration.getStringExtra("registration_id"));

        String body = "{\"subject\":\"Flash sale\",\"detail\":\"Bags from USD 9.90\",\"msgType\":\"icbu_ae_web\","
                + "\"url\":\"https://www.shop.example/item/1006.html\",\"seid\":\"s-1\"}";
        // The message enters as FCM delivers it: a "payload" data entry whose "body" is a JSON
        // string nested inside JSON, which is why it is quoted.
        AgooFirebaseMessagingService fcm = Robolectric.buildService(AgooFirebaseMessagingService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage(Collections.singletonMap("payload",
                "{\"id\":\"m-1\",\"body\":" + org.json.JSONObject.quote(body) + "}")));
        Intent message = awaitStartedService(shadow, "message");
        assertNotNull(message);
        runOnPushService(message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted for one message.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Flash sale", notification.extras.getString(Notification.EXTRA_TITLE));

        // Tapping goes first to the dispatcher, not straight to the target screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationDispatcherActivity.class.getName(), tap.getComponent().getClassName());
        NotificationDispatcherActivity dispatcher =
                Robolectric.buildActivity(NotificationDispatcherActivity.class, tap).setup().get();
        // The dispatcher turns the item URL into the product screen: ".../item/1006.html" gives
        // productId "1006".
        Intent opened = shadowOf(dispatcher).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.pelbetra.detail.ProductDetailActivity", opened.getComponent().getClassName());
        assertEquals("1006", opened.getData().getQueryParameter("productId"));

        // an empty message shows nothing
        fcm.onMessageReceived(new RemoteMessage(Collections.singletonMap("payload", "")));
        // A blank payload starts no "message" service, so this waits out the full ~3 s.
        assertNull(awaitStartedService(shadow, "message"));
    }

    @Test
    public void aMessageWithAPictureShowsItBigWithItsDetailAsSummary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The picture URL points at the local server that is started here.
        String body = "{\"subject\":\"New arrivals\",\"detail\":\"Summer dresses are in\",\"msgType\":\"icbu_ae_web\","
                + "\"img\":\"" + server.ServerStandIn.get().start() + "/img/push-dress.png\","
                + "\"url\":\"https://www.shop.example/item/1001.html\",\"seid\":\"s-2\"}";
        AgooFirebaseMessagingService fcm = Robolectric.buildService(AgooFirebaseMessagingService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage(Collections.singletonMap("payload",
                "{\"id\":\"m-2\",\"body\":" + org.json.JSONObject.quote(body) + "}")));
        Intent message = awaitStartedService(shadowOf(app), "message");
        assertNotNull(message);
        // Delivered directly without runOnPushService's fixed wait, since the loop below waits for
        // the notification itself.
        TaobaoIntentService service = Robolectric.buildService(TaobaoIntentService.class, message).create().get();
        service.onStartCommand(message, 0, 1);

        // the picture loads off the main thread, then the notification is posted
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 3000 × 10 ms, about 30 s, for the picture download and the notification
        // post.
        for (int i = 0; i < 3000 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // get(0) throws if nothing was posted within the wait.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New arrivals", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        // The message's detail doubles as the big picture's summary line.
        assertEquals("Summer dresses are in", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT)));
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
    }
}
