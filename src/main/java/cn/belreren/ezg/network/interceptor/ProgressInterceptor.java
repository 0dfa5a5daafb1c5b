/*
 * Application interceptor that replaces each response body with a wrapper. The wrapper counts
 * bytes as they are read and reports the running total, the declared content length and an end
 * flag to a ProgressListener. Progress is reported only as the consumer reads the body, on the
 * thread doing the reading, so a body that is never read reports nothing.
 */
package cn.belreren.ezg.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 这是用于下拉进度
 */

public class ProgressInterceptor implements Interceptor {
    //接口回调
    public static interface ProgressListener {

        /**
         * totalLength is the body's declared content length and may be -1 when the length is
         * unknown. done becomes true once the source reaches end of stream.
         */
        void onProgress(long bytesRead, long totalLength, boolean done);
    }

    private ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }

    private static class ProgressResponseBody extends ResponseBody {


        private final ResponseBody responseBody;
        private final ProgressListener listener;
        private BufferedSource cachedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is built once and reused, so repeated source() calls share one
            // byte counter instead of restarting at zero.
            if (cachedSource == null) {
                cachedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return cachedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // End of stream returns -1, which is not added to the total. A 10000-byte body
                    // read as 8192, then 1808, then -1 gives the listener (8192, 10000, false),
                    // (10000, 10000, false) and (10000, 10000, true).
                    long bytesRead = super.read(sink, byteCount);
                    //获得读取的总字节数
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // With a null listener, bytes still pass through unchanged.
                    if (listener != null) {
                        listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);

                    }
                    return bytesRead;
                }
            };
        }
    }
}
