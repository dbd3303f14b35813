/*
 * Downloads an image over HTTP and decodes it at reduced size. downloadBitmap reads the whole
 * response into memory and decodes it once for bounds only. It then gets a power-of-two factor
 * from calculateInSampleSize, aimed at 720 by 360, and decodes again in RGB_565. Any exception is
 * printed and the method returns null. Each stream that was opened, and the connection, is closed
 * in the finally block.
 */
package app.push.notify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoader {
    /**
     * Nothing is reduced unless the image is taller or wider than the target. The loop keeps
     * doubling the factor only while both halved sides, divided by it, stay above the target.
     * Example with a 3000 by 1500 image: halving gives 1500 by 750. With factor 1, 750 is over 360
     * and 1500 is over 720, so the factor becomes 2. With factor 2, 375 is over 360 and 750 is
     * over 720, so it becomes 4. With factor 4, 187 is not over 360, so the method returns 4,
     * which yields a 750 by 375 bitmap.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > targetHeight || width > targetWidth) {
            height /= 2;
            width /= 2;
            while (height / inSampleSize > targetHeight && width / inSampleSize > targetWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            // 20-second read and connect timeouts limit how long the background task can block.
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            inputStream = httpURLConnection.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bufferedInputStream = new BufferedInputStream(inputStream);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] array = new byte[1024];
            while (true) {
                int read = bufferedInputStream.read(array, 0, 1024);
                // read returns -1 at end of stream, which ends the copy loop.
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(array, 0, read);
            }
            byte[] toByteArray = byteArrayOutputStream.toByteArray();
            String str = "imageData.size|" + toByteArray.length;
            // First pass reads only the bounds, second pass decodes the downsampled image
            BitmapFactory.decodeByteArray(toByteArray, 0, toByteArray.length, options);
            options.inSampleSize = calculateInSampleSize(options, 720, 360);
            // RGB_565 stores two bytes per pixel instead of four, halving memory but dropping the
            // alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(toByteArray, 0, toByteArray.length, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // Null if the connection, the read or the decode failed; BitmapFactory also returns null
        // for bytes it cannot decode.
        return bitmap;
    }
}
