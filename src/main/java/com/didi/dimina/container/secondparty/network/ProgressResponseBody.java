/*
 * Wraps a response body so reading it reports progress; a() and b() pass through to the delegate.
 * c() wraps the delegate source's InputStream in ProgressInputStream, which adds up bytes per read
 * and calls the listener with the running total and b(), then buffers it again as an Okio source
 * kept in bufferedSource. close() closes that source and then the delegate, printing instead of
 * throwing any exception.
 */
package com.didi.dimina.container.secondparty.network;

import didihttp.ad;
import didihttp.x;

import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;
import okio.Okio;

class ProgressResponseBody extends ad {

    private final ResponseProgressListener listener;
    private final ad delegate;
    /**
     * Set only by c() when a listener exists; close() needs it to release the wrapper.
     */
    private BufferedSource bufferedSource;

    public interface ResponseProgressListener {
        void onProgress(long bytesRead, long contentLength);
    }

    ProgressResponseBody(ad delegate, ResponseProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public x a() {
        return delegate.a();
    }

    @Override
    public long b() {
        return delegate.b();
    }

    @Override
    public BufferedSource c() {
        // With no listener, the delegate's source is returned as is. bufferedSource stays null, so
        // close() here closes only the delegate.
        if (listener == null) {
            return delegate.c();
        }

        // b() is captured once as the total; a negative value makes every read report (-1, -1).
        InputStream wrappedStream = new ProgressInputStream(
                delegate.c().inputStream(),
                listener,
                b()
        );

        // Each c() call builds a new wrapper whose count starts again at zero and replaces the
        // source stored before.
        bufferedSource = Okio.buffer(Okio.source(wrappedStream));
        return bufferedSource;
    }

    /**
     * Closes the wrapped source built in c(), if any, and then the delegate.
     */
    @Override
    public void close() {
        if (bufferedSource != null) {
            try {
                bufferedSource.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            delegate.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Custom input stream to track reading progress
     */
    private static class ProgressInputStream extends InputStream {
        private final InputStream wrapped;
        private final ResponseProgressListener listener;
        private final long totalLength;
        private long bytesRead = 0;

        ProgressInputStream(InputStream wrapped, ResponseProgressListener listener, long totalLength) {
            this.wrapped = wrapped;
            this.listener = listener;
            this.totalLength = totalLength;
        }

        @Override
        public int read() throws IOException {
            int data = wrapped.read();
            // With an unknown length every read reports (-1, -1), end of stream included.
            if (totalLength < 0) {
                // totalLength is unknown
                listener.onProgress(-1, -1);
            } else {
                // The -1 at end of stream is not counted: total 10 with reads returning 4, 6 and
                // -1 reports (4, 10), (10, 10) and then nothing.
                if (data >= 0) {  // the end of file is not reached
                    bytesRead++;
                    listener.onProgress(bytesRead, totalLength);
                }
            }
            return data;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int bytesReadCount = wrapped.read(b, off, len);
            if (totalLength < 0) {
                // totalLength is unknown
                listener.onProgress(-1, -1);
            } else {
                // Same rule for bulk reads; a read returning 0 bytes reports the unchanged total
                // again.
                if (bytesReadCount >= 0) {  // the end of file is not reached
                    bytesRead += bytesReadCount;
                    listener.onProgress(bytesRead, totalLength);
                }
            }
            return bytesReadCount;
        }

        @Override
        public void close() throws IOException {
            // Closing forwards to the delegate's stream, which c() took from delegate.c().
            if (wrapped != null) {
                wrapped.close();
            }
        }
    }
}
