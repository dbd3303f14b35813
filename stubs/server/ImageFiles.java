// Part of the stand-in of the app's server: the image files that its data names. A GET of a path
// under /img/ (e.g. /img/p1001.jpg, or with the size/quality suffix the URL strategy appends)
// answers a small PNG of one solid colour picked from the file name, as image/png; any other
// path is not an image file.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ImageFiles {
    public static final String PREFIX = "/img/";
    static final int SIZE = 64;

    public static boolean handles(String path) {
        return path != null && path.startsWith(PREFIX) && path.length() > PREFIX.length();
    }

    /** Answers the request when its path is an image file; returns false otherwise. */
    public static boolean serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!handles(path)) {
            return false;
        }
        byte[] out = png(path.substring(PREFIX.length()));
        ex.getResponseHeaders().add("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        return true;
    }

    /** The picture of a file name: SIZE x SIZE pixels of the name's colour. */
    public static byte[] png(String name) {
        int rgb = colorOf(name);
        byte[] row = new byte[1 + SIZE * 3];
        for (int x = 0; x < SIZE; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < SIZE; y++) {
            raw.write(row, 0, row.length);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(SIZE).putInt(SIZE).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    /** A mid-light colour from the name (without its suffixes), so text on it stays readable. */
    public static int colorOf(String name) {
        int end = name.indexOf('.');
        int h = (end > 0 ? name.substring(0, end) : name).hashCode();
        return 0x808080 | (h & 0x7f7f7f);
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(type.getBytes(java.nio.charset.StandardCharsets.US_ASCII), 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
