/*
 * Wraps a response stream and records, in the shared NetworkStats, when the first byte arrives and
 * when the stream reports its end.
 */
package app.image.glide.loader;

import app.image.callback.NetworkStats;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends FilterInputStream {

    public NetworkStats trackInfo;

    public ProgressInputStream(InputStream in,
                               NetworkStats trackInfo) {
        super(in);
        this.trackInfo = trackInfo;
    }

   


    public final int recordReadTime(int realReadSize){
        // A negative count means end of stream, so connectTimeStamp ends up holding the time the
        // body was fully read. Counts are returned unchanged.
        if( realReadSize <0){
            trackInfo.connectTimeStamp = System.currentTimeMillis();
        }
        return realReadSize;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer,0,buffer.length);
    }

    @Override
    public int read(byte[] dst, int start, int len) throws IOException {
        // The first read is split so its timing can be taken. One byte is read and timed as
        // firstByteTimeStamp, then up to len-1 more follow it, e.g. read(buf, 0, 8192) returns 1
        // plus what the second read gives. The stamp is set even when the first read returns -1,
        // so later reads take the plain path.
        if (trackInfo.firstByteTimeStamp <= 0) {
            int actualReadBytes = super.read(dst, start, 1);
            trackInfo.firstByteTimeStamp = System.currentTimeMillis();

            if (actualReadBytes > 0) {
               int realReadBytes =  super.read(dst, start + 1, len - 1);
                if(realReadBytes > 0)
                {
                    actualReadBytes += realReadBytes;
                }
            }

           return recordReadTime(actualReadBytes);


        } else {
            int actualBytes = super.read(dst, start, len);
            return recordReadTime(actualBytes);
        }
    }
}
