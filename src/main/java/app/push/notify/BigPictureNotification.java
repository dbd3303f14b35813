/*
 * Builds a big-picture notification in two asynchronous steps. build() starts a task that
 * downloads the icon. When that task finishes, it sets the large icon and starts a second task
 * that downloads the picture; when the second task finishes, it applies the big-picture style and
 * posts the notification. Both downloads run on AsyncTask background threads, while the builder
 * changes happen in onPostExecute. If the picture URL is not empty but its download returns null,
 * a tracking hit records the URL. A failed download does not stop the chain: the notification is
 * posted with whichever bitmaps did arrive.
 */
package app.push.notify;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.track.util.TrackUtil;

import java.util.Properties;

public class BigPictureNotification extends BaseNotification {
    /**
     * Holds the downloaded icon bitmap, not the picture; showBigPicture uses it first as the large
     * icon in the expanded view.
     */
    public Bitmap bigPicture;
    public String iconUrl;
    public String pictureUrl;
    public String summary;

    class BigPictureLoadTask extends AsyncTask<Void, Bitmap, Bitmap> {
        BigPictureLoadTask() {
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            Bitmap downloadBitmap = BitmapLoader.downloadBitmap(BigPictureNotification.this.pictureUrl);
            if (!TextUtils.isEmpty(BigPictureNotification.this.pictureUrl) && downloadBitmap == null) {
                Properties properties = new Properties();
                properties.put("url", BigPictureNotification.this.pictureUrl);
                TrackUtil.sendCustomHit("Push_Big_Pic_Load_Fail", properties);
            }
            return downloadBitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            BigPictureNotification.this.showBigPicture(bitmap);
        }
    }

    class IconLoadTask extends AsyncTask<Void, Bitmap, Bitmap> {
        IconLoadTask() {
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            // A null icon URL skips the download, and the chain still moves on to load the
            // picture.
            return BigPictureNotification.this.iconUrl == null ? null : BitmapLoader.downloadBitmap(BigPictureNotification.this.iconUrl);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                BigPictureNotification.this.bigPicture = bitmap;
                BigPictureNotification.this.setLargeIcon(bitmap);
            }
            BigPictureNotification.this.loadBigPicture();
        }
    }

    public BigPictureNotification(NotificationCompat.Builder builder, int notifyId, String iconUrl, String pictureUrl, String summary, String tag) {
        super(builder, notifyId, tag);
        this.pictureUrl = pictureUrl;
        this.iconUrl = iconUrl;
        this.summary = summary;
    }

    @Override
    public void build() {
        loadIcon();
    }

    public void loadBigPicture() {
        new BigPictureLoadTask().execute(new Void[0]);
    }

    public void loadIcon() {
        new IconLoadTask().execute(new Void[0]);
    }

    public final void showBigPicture(Bitmap bitmap) {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.bigPicture(bitmap);
        // If the icon was not loaded, the picture itself serves as the large icon in both the
        // collapsed and the expanded view.
        if (this.bigPicture != null) {
            style.bigLargeIcon(this.bigPicture);
        } else if (bitmap != null) {
            this.builder.setLargeIcon(bitmap);
            style.bigLargeIcon(bitmap);
        }
        String summary = this.summary;
        style.setSummaryText(summary == null ? "" : summary);
        this.builder.setPriority(NotificationCompat.PRIORITY_MAX);
        this.builder.setStyle(style);
        // Calls super.build() explicitly, because this class's own build() would restart the
        // download chain instead of building.
        super.build();
        super.show();
    }

    public final void setLargeIcon(Bitmap bitmap) {
        if (bitmap != null) {
            this.builder.setLargeIcon(bitmap);
        }
    }
}
