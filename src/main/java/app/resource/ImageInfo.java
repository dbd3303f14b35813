/*
 * Reads an image header from a stream: an int magic, then a path string, then an extra long for
 * the second version. The path is parsed into meta through ImageUrlParser.
 */
package app.resource;

import app.image.decode.ImageUrlParser;

import java.io.IOException;
import java.io.InputStream;

public class ImageInfo {
    public String path;
    public ImageUrlParser.ParsedUrl meta;

    public ImageInfo(String path) {
        this.path = path;
        this.meta = ImageUrlParser.getParsedUrl(path);
    }

    public static ImageInfo readFrom(InputStream fs) throws IOException {
        int magic = StreamReader.readInt(fs);
        // two header versions; the second one carries an extra trailing long
        if(magic != 538051844 && magic != 538051845) {
            // Any other magic value aborts right after its four bytes have been read, before the
            // path.
            throw new IOException();
        }
        ImageInfo ret = new ImageInfo(StreamReader.readString(fs));
        // The long is read and thrown away so the stream ends up positioned just past the header.
        if(magic == 538051845) {
            // 不要删除该句
            StreamReader.readLong(fs);
        }
        ret.meta = ImageUrlParser.getParsedUrl(ret.path);
        return ret;
    }
}
