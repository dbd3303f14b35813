/*
 * Posts a notification after downloading its large icon on a background thread. build() starts the
 * download task, and onPostExecute passes the result to showIcon. showIcon scales the icon to 128
 * by 128 pixels, then builds and posts. If the download fails, the builder's large icon stays
 * unchanged and the notification is still posted.
 */
package app.push.notify;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

public class LargeIconNotification extends BaseNotification {
    public String iconUrl;

    class IconLoadTask extends AsyncTask<Void, Bitmap, Bitmap> {
        IconLoadTask() {
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            return BitmapLoader.downloadBitmap(LargeIconNotification.this.iconUrl);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            LargeIconNotification.this.showIcon(bitmap);
        }
    }

    public LargeIconNotification(NotificationCompat.Builder builder, int notifyId, String iconUrl, String tag) {
        super(builder, notifyId, tag);
        this.iconUrl = iconUrl;
    }

    @Override
    public void build() {
        loadIcon();
    }

    public void loadIcon() {
        new IconLoadTask().execute(new Void[0]);
    }

    public final void showIcon(Bitmap bitmap) {
        if (bitmap != null) {
            this.builder.setLargeIcon(Bitmap.createScaledBitmap(bitmap, 128, 128, true));
        }
        super.build();
        super.show();
    }
}
