/*
 * Wraps a notification builder together with an id and an optional tag. build() turns the builder
 * into a Notification, and show() posts it through NotificationPoster using the context held by
 * the PushManager singleton. show() posts whatever the notification field holds, so build() must
 * run first, and PushManager.instance must already be set.
 */
package app.push.notify;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import support.core.notify.NotificationPoster;

public abstract class BaseNotification {
    public Notification notification;
    public NotificationCompat.Builder builder;
    public int notifyId;
    public String tag;

    public BaseNotification(NotificationCompat.Builder builder, int notifyId, String tag) {
        this.builder = builder;
        this.notifyId = notifyId;
        this.tag = tag;
    }

    public void build() {
        this.notification = this.builder.build();
    }

    /**
     * Uses the tagged post when a tag is set and otherwise posts by id alone; both paths return
     * the notification that was posted.
     */
    public Notification show() {
        if (this.tag != null) {
            return notifyWithTag(this.tag, this.notifyId);
        }
        return notifyById(this.notifyId);
    }

    public Notification notifyById(int id) {
        NotificationPoster.from(PushManager.instance.context).post(id, this.notification);
        return this.notification;
    }

    public Notification notifyWithTag(String tag, int id) {
        NotificationPoster.from(PushManager.instance.context).post(tag, id, this.notification);
        return this.notification;
    }
}
