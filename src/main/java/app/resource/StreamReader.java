/*
 * Decodes little-endian integers and length-prefixed UTF-8 strings from an InputStream, and fails
 * with EOFException or IOException when the stream ends before a value is complete. readString
 * reads an eight-byte length with readLong, then takes exactly that many bytes through readBytes.
 */
package app.resource;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class StreamReader {
    public static int readByte(InputStream is) throws IOException {
        // InputStream.read gives -1 at end of stream, and turning that into EOFException means
        // every value returned is in the range 0 to 255.
        int aByte = is.read();
        if (aByte == -1) {
            throw new EOFException();
        }
        return aByte;
    }

    public static int readInt(InputStream in) throws IOException {
        // Java evaluates operands left to right, so the first byte read lands in the lowest eight
        // bits; bytes 01 00 00 00 give 1.
        return (readByte(in) << 0) | (readByte(in) << 8) | (readByte(in) << 16) | (readByte(in) << 24);
    }

    public static long readLong(InputStream in) throws IOException {
        // Each byte is widened to long before shifting, because an int shifted by 32 or more only
        // uses the low five bits of the count and would wrap.
        return ((readByte(in) & 0xFFL) << 0) | ((readByte(in) & 0xFFL) << 8) | ((readByte(in) & 0xFFL) << 16)
                | ((readByte(in) & 0xFFL) << 24) | ((readByte(in) & 0xFFL) << 32) | ((readByte(in) & 0xFFL) << 40)
                | ((readByte(in) & 0xFFL) << 48) | ((readByte(in) & 0xFFL) << 56);
    }

    public static String readString(InputStream in) throws IOException {
        long length = readLong(in);
        byte[] bytes = readBytes(in, (int) length);
        return new String(bytes, "UTF-8");
    }

    public static byte[] readBytes(InputStream is, int len) throws IOException {
        if (len <= 0) {
            throw new IOException("length must more than 0 byte");
        }

        byte[] buffer = new byte[len];
        int r = 0;
        int read = 0;
        // read may return fewer bytes than requested, so the loop keeps filling from offset r
        // until the buffer is full or the stream ends.
        while (r < buffer.length) {
            int readCount = buffer.length - r;
            read = is.read(buffer, r, readCount);
            if (read == -1) {
                break;
            }
            r += read;
        }

        if (r != buffer.length) {
            throw new IOException("Expected " + buffer.length + " bytes, read " + r + " bytes");
        }

        return buffer;
    }
}
