package app.push.notify;

import android.graphics.Bitmap;

/**
 * How a push notification looks: icons, title and text, colour, priority and auto-cancel.
 */
public class PushConfig {
    /**
     * Fields start as 0, null and false until a setter runs; priority and color are kept
     * unchecked.
     */
    public int smallIcon;
    public Bitmap largeIcon;
    public boolean autoCancel;
    public int priority;
    public int color;
    public String title;
    public String content;

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Same as calling setTitle then setContent.
     */
    public void setTitleAndContent(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
