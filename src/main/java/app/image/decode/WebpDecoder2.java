package app.image.decode;

import android.graphics.Bitmap;

import com.alibaba.aliexpress.painter.util.LibWebpDecodeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util.Logger;
import painter.webp.pool.PoolHolder;

/**
 * Decodes WebP through the native decoder and falls back to the generic image decoder when the
 * data is not WebP.
 */
public class WebpDecoder2 {
    /**
     * Reads the whole stream into memory, then decodes it. The input stream is always closed here,
     * so callers must not reuse it.
     */
    public static final Bitmap decodeStream(InputStream inputStream) throws
        IOException {
        ByteArrayOutputStream outputStream = null;
        byte[] buffer = null;
        byte[] bytes;
        try {
            {
                int n;
                // Both the output stream and the read buffer come from the shared pool, so they
                // must go back to it once they are no longer needed.
                outputStream = PoolHolder.get().newStream();
                buffer = PoolHolder.get().obtainBytes(1024 * 4);
                while (-1 != (n = inputStream.read(buffer))) {
                    outputStream.write(buffer, 0, n);
                }
            }
            // The read buffer goes back to the pool before toByteArray(), which copies the data
            // and so no longer needs it.
            PoolHolder.get().releaseBytes(buffer);
            bytes = outputStream.toByteArray();
        } finally {
            // Closing the pooled stream returns its internal buffer to the pool.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return decodeBytes(bytes);
    }

    /**
     * Returns null if the fallback decoder produces no bitmap. Only LibWebpDecodeException or a
     * missing native library triggers the fallback; other errors propagate.
     */
    public static final Bitmap decodeBytes(byte[] bytes) throws LibWebpDecodeException, IOException {
        Bitmap bitmap = null;
        try {
            bitmap = WebpDecoder.decode(bytes);
        } catch (LibWebpDecodeException | UnsatisfiedLinkError e) {
            //fallback: not webp, decode with the generic decoder
            ByteArrayInputStream in = new ByteArrayInputStream(bytes);
            try {
                // A fresh stream is used because the bytes are already fully in memory and the
                // native attempt consumed nothing from it.
                bitmap = ImageDecoder.decodeStream(in, false);
                Logger.notice("WebpFactory", "not webp");
            } finally {
                try {
                    in.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    static {
        //a missing native library is ignored here
        try {
            // If loading fails, the class still initializes, and decoding falls back to the
            // generic decoder at decode time.
            System.loadLibrary("webp");
        } catch (Error e) {
        } catch (Exception e) {
        }
    }
}
