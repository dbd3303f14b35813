package h.d.g.n.network;

import java.io.IOException;

import n.b0;
import n.u;

import o.h_2;
import o.m_2;
import o.s;

/**
 * Wraps a response body so that sampling starts once the body is first exhausted, fails or is
 * closed.
 */
public class CountingResponseBody extends b0{
    public b0 delegate;
    public CountingSource source;
    public boolean reported = false;
    public final int reportCode;

    public CountingResponseBody(b0 delegate, int reportCode) {
        this.delegate = delegate;
        this.reportCode = reportCode;
    }

    @Override
    public long k() {
        return delegate.k();
    }

    @Override
    public u l() {
        return delegate.l();
    }

    @Override
    public o.e_2 w() {
        // Each call replaces the tracked source, and reporting uses the last source created.
        return m_2.b(source = new CountingSource(delegate.w()));
    }

    @Override
    public void close() {
        // Throws NullPointerException if the body is closed before source() is called.
        super.close();
        source.reportOnce();
    }

    public class CountingSource extends h_2 {

        public CountingSource(s delegate) {
            super(delegate);
        }

        @Override
        public long p(o.c_2 sink, long byteCount) throws IOException {
            try {
                long byteRead = super.p(sink, byteCount);
                // A read of zero or fewer bytes (for example -1 at end of stream) counts as the
                // body ending.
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

        /**
         * The flag lives on the outer body, so a body reports at most once across all of its
         * sources. It is not thread-safe.
         */
        public final void reportOnce() {
            if (!reported) {
                SpeedTestReporter.getInstance().onStart(reportCode);
                reported = true;
            }
        }
    }
}
