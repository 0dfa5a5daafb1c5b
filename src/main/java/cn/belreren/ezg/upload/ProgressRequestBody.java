/*
 * Wraps an OkHttp request body so that an upload reports its progress. writeTo sends the wrapped
 * body's bytes through a CountingSink. After each write the sink adds the byte count and calls the
 * listener with the running total and contentLength(). Content type and length come from the
 * wrapped body.
 */
package cn.belreren.ezg.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    public interface ProgressListener {

        void onProgress(long hasWrittenLen, long totalLen);

    }

    protected RequestBody body;
    protected ProgressListener listener;
    protected CountingSink countingSink;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        // An IOException from the wrapped body gives -1, OkHttp's value for an unknown length, so
        // the listener's total can be -1.
        long contentLength = 0;
        try {
            contentLength = body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            contentLength = -1;
        }

        return contentLength;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counter for each writeTo, so a repeated write counts from zero again.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        body.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink before writeTo
        // returns.
        bufferedSink.flush();
    }


    protected final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // Runs on the thread doing the upload, and contentLength() is asked again on each
            // write. Example: a 1000-byte body written as 600 then 400 bytes reports (600, 1000)
            // and then (1000, 1000).
            listener.onProgress(bytesWritten, contentLength());
        }
    }
}
