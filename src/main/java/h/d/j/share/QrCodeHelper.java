/*
 * Renders QR codes with ZXing and builds a Google Chart API URL for the same content.
 * createDefaultQrBitmap and createQrBitmapWithOptions both end in createQrBitmap, which encodes a
 * BitMatrix at the requested size and copies it cell by cell into an ARGB bitmap. buildQrUrl works
 * independently and URL-encodes the content only when QrCodeConfig enables it.
 */
package h.d.j.share;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Hashtable;

import app.share.util.QrCodeConfig;

public class QrCodeHelper {


    public static Bitmap createQrBitmap(
        String content,
        int width, int height,
        @Nullable String characterSet,
        @Nullable String errorCorrection,
        @Nullable String marge,
        int black, int white
    ) {
        // Empty content or a negative dimension yields null instead of an exception.
        if (TextUtils.isEmpty(content)) {
            return null;
        } else if (width < 0 || height < 0) {
            return null;
        }

        try {

            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();

            // Only non-empty options become hints, so ZXing's own defaults apply to any option
            // left out.
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            if (!TextUtils.isEmpty(marge)) {
                hints.put(EncodeHintType.MARGIN, marge);
            }

            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(
                content, BarcodeFormat.QR_CODE, width, height, hints);

            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Row-major index: with width 300, cell (x=5, y=2) lands at 2*300+5 = 605.
                        pixels[y * width + x] = black;
                    } else {
                        pixels[y * width + x] = white;
                    }
                }
            }

            // 生成二维码图片的格式
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the array holds exactly one row after another with
            // no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static Bitmap createDefaultQrBitmap(String content, int width, int height) {
        // Defaults: UTF-8 text, error correction level H, a margin of 2, and black on white.
        return createQrBitmapWithOptions(content, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }


    public static Bitmap createQrBitmapWithOptions(String content, int width, int height, @Nullable String characterSet, @Nullable String errorCorrection, @Nullable String marge, int black, int white) {
        return createQrBitmap(content, width, height, characterSet, errorCorrection, marge, black, white);
    }


    public static String buildQrUrl(String content) {

        // Null or empty content comes back unchanged, so a null input returns null rather than a
        // URL.
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        String encodedContent = null;

        // If encoding is turned off or fails, encodedContent stays null and the raw content is
        // inserted below.
        if (QrCodeConfig.isEncodeQrUrl()) {
            try {
                encodedContent = URLEncoder.encode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The size is fixed at 300x300. With encoding on, "a b" is inserted as "a+b".
        return MessageFormat.format("https://chart.googleapis.com/chart?cht=qr&chl={0}&choe=UTF-8&chs=300x300", !TextUtils.isEmpty(encodedContent) ? encodedContent : content);
    }

}
