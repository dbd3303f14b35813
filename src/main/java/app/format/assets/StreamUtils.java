/*
 * Reads an entire InputStream into a String in a given charset, and closes any number of
 * Closeables without letting a close failure escape. readString collects every byte before
 * decoding, so a multibyte character split across two 4096-byte reads still decodes correctly.
 */
package app.format.assets;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    /**
     * A null array and null elements are skipped. An IOException from one close is printed, and
     * the loop continues with the remaining elements.
     */
    public static void closeAll(Closeable... closeableArr) {
        if (closeableArr == null) {
            return;
        }
        for (Closeable closeable : closeableArr) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readUtf8(InputStream inputStream) throws IOException {
        return readString(inputStream, "UTF-8");
    }

    /**
     * Returns null for a null stream. Only the internal buffer is closed here, so closing the
     * input stream is left to the caller.
     */
    public static String readString(InputStream inputStream, String charsetName) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = null;
        if (inputStream == null) {
            return null;
        }
        try {
            byte[] bArr = new byte[4096];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                // read returns -1 only at end of stream. Any other count, zero included, is
                // appended and the loop reads again.
                int read = inputStream.read(bArr, 0, 4096);
                if (read == -1) {
                    // An unknown charsetName makes this constructor throw
                    // UnsupportedEncodingException, which reaches the caller as an IOException.
                    return new String(byteArrayOutputStream.toByteArray(), charsetName);
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
        } finally {
            closeAll(byteArrayOutputStream);
        }
    }
}
