/*
 * Decodes image files and streams into Bitmaps using either BitmapFactory or WebpDecoder2, chosen
 * by the shared static systemDecodeEnabled switch. The switch starts true, is cleared below Ice
 * Cream Sandwich, and can be changed by setDecodeFlags through applyFlags. decodeScaledWithConfig
 * reads the file through an ImageInputStream. It either hands a preloaded stream to WebpDecoder2,
 * or runs a bounds pass to pick a power-of-two sample size before the real decode, then reports
 * timing. decodeStream is the one-pass form for an already opened stream.
 */
package app.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.aliexpress.painter.util.ImageRateUtil;

import app.image.base.ImageManager;
import app.resource.ImageInfo;
import app.resource.ImageInputStream;
import app.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageDecoder {
    /**
     * Read by every decode path and by reportDecodeTime; when false, preloaded or webp input goes
     * to WebpDecoder2 instead of BitmapFactory.
     */
    public static boolean systemDecodeEnabled = true;
    /**
     * Any value of 0 or below leaves applyFlags without effect; only bits 1 and 4 are read.
     */
    public static int decodeFlags = -1;

    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            systemDecodeEnabled = false;
        }
    }

    /**
     * With flags above 0, bit 4 clear turns system decoding off, then bit 1 clear turns it back
     * on, so order matters: flags 2 ends enabled, flags 1 starting enabled ends disabled, flags 5
     * keeps the current value.
     */
    public static void applyFlags() {
        if (decodeFlags > 0) {
            if (systemDecodeEnabled && (decodeFlags & 4) != 4) {
                systemDecodeEnabled = false;
            }
            if (!systemDecodeEnabled && (decodeFlags & 1) != 1) {
                systemDecodeEnabled = true;
            }
        }
    }

    public static Bitmap decodeScaled(Context context, String pathString, int reqWidth, int reqHeight, float scaleFactor) throws IOException {
        return decodeScaledWithConfig(context, pathString, reqWidth, reqHeight, scaleFactor, Bitmap.Config.ARGB_8888);
    }

    /**
     * Request sizes are clamped to the longer screen side before sampling. An IOException is
     * rethrown, while any other exception is printed and the bitmap as it stood is returned. Both
     * streams are closed in finally.
     */
    public static Bitmap decodeScaledWithConfig(Context context, String pathString, int reqWidth, int reqHeight, float scaleFactor, Bitmap.Config config) throws IOException {
        Bitmap decodedBitmap = null;
        FileInputStream input = null;
        BufferedInputStream bufferedInput = null;
        int guideLineWidth = 1000;
        if (AndroidUtils.isDebuggable()) {
            Logger.info("ImageUtil", "required: " + reqWidth + "#" + reqHeight + "factor:" + scaleFactor);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null) {
            // Capped at 2048 and left at 1000 without metrics; a 1080x1920 display gives 1920.
            guideLineWidth = Math.min(Math.max(dm.heightPixels, dm.widthPixels), 2048);
        }
        reqWidth = Math.min(reqWidth, guideLineWidth);
        reqHeight = Math.min(reqHeight, guideLineWidth);

        try {
            input = new FileInputStream(new File(pathString));
            bufferedInput = new ImageInputStream(input, 8192);
            long timeStamp = 0, time;
            Map<String, String> extendMap = new HashMap<String, String>();
            // The branch below and the reported webp field both come from isPreloaded, and
            // hasHeader decides whether timing is reported at all.
            boolean isWebp = ((ImageInputStream) bufferedInput).isPreloaded();
            // Timing starts after the header checks, so it covers reopening, the bounds pass and
            // the decode.
            time = System.currentTimeMillis();
            ImageInfo imageInfo = ((ImageInputStream) bufferedInput).getHeader();
            boolean traceable = ((ImageInputStream) bufferedInput).hasHeader();

            if (((ImageInputStream) bufferedInput).isPreloaded() && !systemDecodeEnabled) {
                // reopen the file so the decoder reads it from the start
                try {
                    bufferedInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                input = new FileInputStream(new File(pathString));
                bufferedInput = new ImageInputStream(input, 8192);
                // The reopened stream is decoded without sampling, so the request sizes and
                // scaleFactor do not apply on this path.
                decodedBitmap = WebpDecoder2.decodeStream(bufferedInput);
                timeStamp = System.currentTimeMillis();
            } else {
                BitmapFactory.Options optionsPrepare = new BitmapFactory.Options();
                optionsPrepare.inJustDecodeBounds = true;
                // Fills outWidth and outHeight without allocating pixels but consumes the stream,
                // hence the close and reopen that follow.
                BitmapFactory.decodeStream(bufferedInput, null, optionsPrepare);
                try {
                    bufferedInput.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                input = new FileInputStream(new File(pathString));
                bufferedInput = new ImageInputStream(input, 8192);

                int sourceWidth = optionsPrepare.outWidth;
                int sourceHeight = optionsPrepare.outHeight;
                int sampleSize = 1;
                // With neither size given, height is divided by guideLineWidth. Example: a
                // 4000x3000 source and a 1000x1000 request give max(round(3000/1000)=3,
                // round(4000/1000)=4) = 4.
                if (reqWidth > 0 && reqHeight <= 0) {
                    sampleSize = Math.max(1, roundedQuotient(sourceWidth, reqWidth));
                } else if (reqWidth <= 0 && reqHeight > 0) {
                    sampleSize = Math.max(1, roundedQuotient(sourceHeight, reqHeight));
                } else if (reqWidth <= 0 && reqHeight <= 0) {
                    sampleSize = Math.max(1, roundedQuotient(sourceHeight, guideLineWidth));
                } else if (reqWidth > 0 && reqHeight > 0) {
                    sampleSize = Math.max(1, Math.max(roundedQuotient(sourceHeight, reqHeight), roundedQuotient(sourceWidth, reqWidth)));
                }
                // Rounds up to a power of two, so 3 becomes 4 and 5 becomes 8.
                sampleSize = nextPowerOfTwo(sampleSize);

                // Each pass doubles the power-of-two sample (4, then 5, then 8) until both decoded
                // sides fit in 2048; an 8000-wide source at sample 2 ends at 4.
                while (sourceHeight / sampleSize > 2048 || sourceWidth / sampleSize > 2048) {
                    sampleSize++;
                    sampleSize = nextPowerOfTwo(sampleSize);
                }
                // Sample 4 with factor 0.5 gives (int) 8.5 = 8, which stays 8; factors of 1 or
                // more change nothing.
                if (scaleFactor < 1.0f) {
                    sampleSize = nextPowerOfTwo((int) ((float) sampleSize / scaleFactor + 0.5f));
                }

                // Decode bitmap with inSampleSize set
                optionsPrepare.inJustDecodeBounds = false;
                optionsPrepare.inSampleSize = sampleSize;
                optionsPrepare.inPreferredConfig = config;

                decodedBitmap = BitmapFactory.decodeStream(bufferedInput, null, optionsPrepare);
                timeStamp = System.currentTimeMillis();
            }
            // Reached only when no exception was thrown; a null bitmap is still reported.
            reportDecodeTime(extendMap, isWebp, time, timeStamp, imageInfo, traceable);

            return decodedBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            // Non-IO failures are swallowed and control falls through to the final return.
            e.printStackTrace();
        } finally {
            if (decodedBitmap != null && AndroidUtils.isDebuggable()) {
                Logger.verbose("ImageUtil", decodedBitmap.getWidth() + "#" + decodedBitmap.getHeight());
            }
            if (bufferedInput != null) {
                try {
                    bufferedInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return decodedBitmap;
    }

    /**
     * Non-webp input, or any input while system decoding is on, is decoded once by BitmapFactory
     * as RGB_565 with no sampling; the stream is closed in finally, so callers cannot reuse it.
     */
    public static Bitmap decodeStream(InputStream input, boolean isWebp) throws IOException {
        Bitmap decodedBitmap = null;
        try {
            if (!isWebp || systemDecodeEnabled) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                decodedBitmap = BitmapFactory.decodeStream(input, null, options);
            } else {
                decodedBitmap = WebpDecoder2.decodeStream(input);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (decodedBitmap != null && AndroidUtils.isDebuggable()) {
                Logger.verbose("ImageUtil", decodedBitmap.getWidth() + "#" + decodedBitmap.getHeight());
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return decodedBitmap;
    }

    /**
     * Accepts 1 to 2^30, since a larger result would overflow int. Subtracting one keeps exact
     * powers unchanged; the shifts spread the top bit downward, so 5 becomes 4, then 7, and adding
     * one gives 8.
     */
    public static int nextPowerOfTwo(int value) {
        if (value <= 0 || value > 1 << 30) {
            throw new IllegalArgumentException();
        }
        value -= 1;
        value |= value >> 16;
        value |= value >> 8;
        value |= value >> 4;
        value |= value >> 2;
        value |= value >> 1;
        return value + 1;
    }

    /**
     * applyFlags starts from the current switch, so the outcome depends on earlier calls as well
     * as the new flags.
     */
    public static void setDecodeFlags(int flags) {
        decodeFlags = flags;
        applyFlags();
    }

    /**
     * Sends IMAGE_DECODE_TIME only when traceable and the IMAGE_RECODE rate check passes; time is
     * decodeEnd minus decodeStart in milliseconds, and url is added only for non-null info.
     */
    public static void reportDecodeTime(Map<String, String> extendInfo, boolean isWebp, long decodeStart, long decodeEnd, ImageInfo info, boolean traceable) {
        if (traceable && ImageRateUtil.hitRate(ImageRateUtil.Rate.IMAGE_RECODE)) {
            if (info != null) {
                extendInfo.put("url", info.path);
            }
            extendInfo.put("webp", Boolean.valueOf(isWebp).toString());
            extendInfo.put("time", "" + (decodeEnd - decodeStart));
            extendInfo.put("WebpDecodeBySys", Boolean.toString(systemDecodeEnabled));
            ImageManager.requireInstance().trackEvent("IMAGE_DECODE_TIME", extendInfo);
            if (AndroidUtils.isDebuggable()) {
                Logger.verbose("imageDecode", extendInfo.toString());
            }
        }
    }

    /**
     * Float division rounded half up for non-negative values: 2500/1000 gives 3, 2400/1000 gives
     * 2.
     */
    public static int roundedQuotient(int dividend, int divisor) {
        return (int) (dividend * 1.0f / divisor + 0.5f);
    }
}
