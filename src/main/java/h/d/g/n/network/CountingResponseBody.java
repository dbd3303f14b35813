/*
 * Wraps an OkHttp response body so that SpeedTestReporter.onEnd, which stops connection sampling,
 * is called once per body, at the first of end of stream, a read error, or close. source() wraps
 * the delegate's source in a CountingSource and keeps it in the field close() uses; the reported
 * flag on the outer body stops repeat reports.
 */
package h.d.g.n.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body so that the bandwidth sample its download started ends once the body is
 * first exhausted, fails or is closed.
 */
public class CountingResponseBody extends ResponseBody {
    public ResponseBody delegate;
    public CountingSource source;
    /**
     * Shared by every CountingSource of this body, so calling source() twice still reports only
     * once.
     */
    public boolean reported = false;
    public final int reportCode;

    public CountingResponseBody(ResponseBody delegate, int reportCode) {
        this.delegate = delegate;
        this.reportCode = reportCode;
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        return Okio.buffer(source = new CountingSource(delegate.source()));
    }

    @Override
    public void close() {
        super.close();
        source.reportOnce();
    }

    public class CountingSource extends ForwardingSource {

        public CountingSource(Source delegate) {
            super(delegate);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            try {
                long byteRead = super.read(sink, byteCount);
                // -1 marks the end of the stream; a result of 0 is treated the same way.
                if (byteRead <= 0) {
                    reportOnce();
                }
                return byteRead;
            } catch (Throwable e) {
                reportOnce();
                throw e;
            }
        }

        @Override
        public void close() throws IOException {
            super.close();
            reportOnce();
        }

        public final void reportOnce() {
            if (!reported) {
                SpeedTestReporter.getInstance().onEnd(reportCode);
                reported = true;
            }
        }
    }
}
