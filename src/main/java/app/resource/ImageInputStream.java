/*
 * Wraps a stream in a buffer and tries to read an ImageInfo header from it during construction. If
 * that read fails, the stream is reset to its mark so the data can still be read from the start,
 * and header stays null.
 */
package app.resource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageInputStream extends BufferedInputStream {
    public ImageInfo header;

    public ImageInputStream(InputStream is, int bufferSize) {
        super(is, bufferSize);

        // parseHeader is final, so this constructor call cannot reach a subclass override.
        parseHeader();
    }

    public ImageInfo getHeader() {
        return header;
    }

    public final void parseHeader() {
        try {
            // The mark is where reset returns to when ImageInfo.readFrom throws partway through
            // the header.
            this.mark(1);
            this.header = ImageInfo.readFrom(this);
        } catch (IOException e) {
            try {
                this.reset();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    public boolean hasHeader() {
        return header != null;
    }

    public boolean isPreloaded() {
        // True only when a header was parsed and the meta parsed from its path has webp set.
        return header != null ? header.meta.webp : false;
    }
}
