// Stand-in for the libwebp JNI binding (com.google.webp.libwebpJNI). WebPGetFeatures reads the
// size and alpha flag from the RIFF header (VP8, VP8L or VP8X chunk); the decode calls decode
// through the platform's BitmapFactory and copy the pixels into the caller's buffer.
package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

public class libwebpJNI {

    public static int WebPGetFeatures(byte[] data, long size, int[] width, int[] height, int[] hasAlpha) {
        int len = (int) Math.min(size, data == null ? 0 : data.length);
        if (len < 30 || !tag(data, 0, "RIFF") || !tag(data, 8, "WEBP")) {
            return 0;
        }
        int w;
        int h;
        boolean alpha;
        if (tag(data, 12, "VP8 ")) {
            // frame tag (3 bytes), start code 9d 01 2a, then 14-bit width and height
            if ((data[23] & 0xff) != 0x9d || (data[24] & 0xff) != 0x01 || (data[25] & 0xff) != 0x2a) {
                return 0;
            }
            w = u16(data, 26) & 0x3fff;
            h = u16(data, 28) & 0x3fff;
            alpha = false;
        } else if (tag(data, 12, "VP8L")) {
            if ((data[20] & 0xff) != 0x2f) {
                return 0;
            }
            int bits = u16(data, 21) | (u16(data, 23) << 16);
            w = (bits & 0x3fff) + 1;
            h = ((bits >>> 14) & 0x3fff) + 1;
            alpha = ((bits >>> 28) & 1) != 0;
        } else if (tag(data, 12, "VP8X")) {
            alpha = (data[20] & 0x10) != 0;
            w = (u16(data, 24) | ((data[26] & 0xff) << 16)) + 1;
            h = (u16(data, 27) | ((data[29] & 0xff) << 16)) + 1;
        } else {
            return 0;
        }
        width[0] = w;
        height[0] = h;
        hasAlpha[0] = alpha ? 1 : 0;
        return 1;
    }

    public static void WebPDecodeRGB565Fast(byte[] data, long size, int[] width, int[] height, byte[] out) {
        decodeInto(data, size, Bitmap.Config.RGB_565, out);
    }

    public static void WebPDecodeARGBFast(byte[] data, long size, int[] width, int[] height, byte[] out) {
        decodeInto(data, size, Bitmap.Config.ARGB_8888, out);
    }

    static void decodeInto(byte[] data, long size, Bitmap.Config config, byte[] out) {
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, (int) size);
        if (decoded == null) {
            return;
        }
        Bitmap converted = decoded.getConfig() == config ? decoded : decoded.copy(config, false);
        ByteBuffer buffer = ByteBuffer.wrap(out);
        if (converted.getByteCount() <= out.length) {
            converted.copyPixelsToBuffer(buffer);
        }
    }

    static boolean tag(byte[] data, int offset, String tag) {
        for (int i = 0; i < 4; i++) {
            if (data[offset + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    static int u16(byte[] data, int offset) {
        return (data[offset] & 0xff) | ((data[offset + 1] & 0xff) << 8);
    }
}
