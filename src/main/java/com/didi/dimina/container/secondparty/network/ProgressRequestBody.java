/*
 * Wraps another request body so that writing it reports progress; a() and b() pass straight
 * through to the delegate. a(BufferedSink) feeds the delegate a buffered forwarding sink that adds
 * each chunk to a running count and calls the listener with that count and the delegate's b().
 */
package com.didi.dimina.container.secondparty.network;

import didihttp.ab;
import didihttp.x;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.jetbrains.annotations.NotNull;

class ProgressRequestBody extends ab {

    private final RequestProgressListener listener;
    private final ab delegate;

    public interface RequestProgressListener {
        void onProgress(long bytesWritten, long contentLength);
    }

    ProgressRequestBody(ab delegate, RequestProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public x a() {
        return delegate.a();
    }

    @Override
    public long b() throws IOException {
        return delegate.b();
    }

    @Override
    public void a(@NotNull BufferedSink sink) throws IOException {
        // Read once before writing; a negative value reaches the listener unchanged.
        long length = b();
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            private long bytesWritten = 0;

            @Override
            public void write(@NotNull Buffer source, long byteCount) throws IOException {
                // Counted before forwarding, so the listener sees the total including this chunk,
                // e.g. chunks of 8192 and 100 bytes report 8192 and then 8292.
                bytesWritten += byteCount;
                if (listener != null) {
                    listener.onProgress(bytesWritten, length);
                }
                super.write(source, byteCount);
            }
        });

        delegate.a(bufferedSink);
        // The Okio buffer holds bytes until flushed; without this the tail of the body could stay
        // in the wrapper and never reach sink.
        bufferedSink.flush();
    }
}
