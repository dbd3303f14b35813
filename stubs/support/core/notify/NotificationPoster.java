// Stand-in for androidx.core.app.NotificationManagerCompat under the name the code imports: posts
// notifications through the platform's NotificationManagerCompat.
package support.core.notify;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationPoster {
    private final NotificationManagerCompat manager;

    private NotificationPoster(Context context) {
        manager = NotificationManagerCompat.from(context);
    }

    public static NotificationPoster from(Context context) {
        return new NotificationPoster(context);
    }

    public void post(int id, Notification notification) {
        manager.notify(id, notification);
    }

    public void post(String tag, int id, Notification notification) {
        manager.notify(tag, id, notification);
    }
}
