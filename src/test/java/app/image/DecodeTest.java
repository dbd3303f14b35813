package app.image;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import app.image.decode.ImageDecoder;
import app.image.decode.WebpDecoder2;
import server.ImageFiles;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecodeTest {

    /** A lossless WebP header (RIFF/WEBP/VP8L) of the given size and alpha flag. */
    static byte[] webpHeader(int width, int height, boolean alpha) {
        // 40 bytes in total. The RIFF size at byte 4 is 40 - 8 = 32, and the VP8L chunk size at
        // byte 16 is 40 - 20 = 20.
        byte[] b = new byte[40];
        System.arraycopy("RIFF".getBytes(), 0, b, 0, 4);
        b[4] = 32;
        System.arraycopy("WEBPVP8L".getBytes(), 0, b, 8, 8);
        b[16] = 20;
        b[20] = 0x2f;
        // VP8L packs width - 1 in 14 bits, then height - 1 in 14 bits, then the alpha flag at bit
        // 28. For 8 x 4 with alpha: 7 | 3 << 14 | 1 << 28 = 268484615, written little-endian after
        // the 0x2f signature byte.
        int bits = (width - 1) | ((height - 1) << 14) | ((alpha ? 1 : 0) << 28);
        for (int i = 0; i < 4; i++) {
            b[21 + i] = (byte) (bits >>> (8 * i));
        }
        return b;
    }

    @Test
    public void decodeScaledSamplesLocalFileDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "p3003.png");
        Files.write(file.toPath(), ImageFiles.png("p3003.png"));

        // The 64 px file asked for at 16 x 16 comes back 16 wide.
        Bitmap small = ImageDecoder.decodeScaled(app, file.getPath(), 16, 16, 1);
        assertEquals(16, small.getWidth());
        assertEquals(0xff000000 | ImageFiles.colorOf("p3003.png"), small.getPixel(3, 3));
        // a scale factor below one doubles the sample size: 64 / 8
        assertEquals(8, ImageDecoder.decodeScaled(app, file.getPath(), 16, 16, 0.5f).getWidth());
        // no size asked: the screen bounds the image, which fits as it is
        assertEquals(64, ImageDecoder.decodeScaled(app, file.getPath(), 0, 0, 1).getWidth());
    }

    @Test
    public void webpBytesDecodeByAlphaAndOtherBytesFallBack() throws Exception {
        Bitmap source = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        ByteArrayOutputStream webp = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.WEBP_LOSSY, 90, webp);
        Bitmap opaque = WebpDecoder2.decodeStream(new ByteArrayInputStream(webp.toByteArray()));
        assertEquals(30, opaque.getWidth());
        assertEquals(20, opaque.getHeight());
        // Without alpha the decoder picks RGB_565.
        assertEquals(Bitmap.Config.RGB_565, opaque.getConfig());
        // RGB_565 keeps 5/6/5 bits per channel, so the low 3/2/3 bits are masked out on both sides
        // before comparing.
        assertEquals(Color.RED | 0x070307, opaque.getPixel(5, 5) | 0x070307);

        // A header with no image data is enough here: the alpha bit alone selects ARGB_8888.
        Bitmap translucent = WebpDecoder2.decodeBytes(webpHeader(8, 4, true));
        assertEquals(Bitmap.Config.ARGB_8888, translucent.getConfig());

        // not WebP: the platform decoder takes over, in RGB_565
        Bitmap png = WebpDecoder2.decodeBytes(ImageFiles.png("p3003.png"));
        assertEquals(64, png.getWidth());
        assertEquals(Bitmap.Config.RGB_565, png.getConfig());
    }
}
