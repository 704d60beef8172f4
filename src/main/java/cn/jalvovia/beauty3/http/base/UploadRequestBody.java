/*
 * Wraps a file as an application/octet-stream request body and reports upload progress. Content
 * type and length come from the wrapped body. writeTo routes the bytes through CountingSink. After
 * each write, CountingSink adds the chunk to a running total and hands the total and the content
 * length to the observer. Once the total reaches the length, it calls the observer's onComplete.
 */
package cn.jalvovia.beauty3.http.base;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadRequestBody extends RequestBody {
    private RequestBody mRequestBody;
    private UploadObserver<String> fileUploadObserver;

    public UploadRequestBody(File file, UploadObserver<String> fileUploadObserver) {
        mRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        this.fileUploadObserver = fileUploadObserver;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Buffering over CountingSink delivers bytes to it in chunks, so progress moves once per
        // chunk. The flush pushes out the bytes still buffered, so the final count and the
        // completion call happen before writeTo returns.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        mRequestBody.writeTo(bufferedSink);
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
            // The count grows only after the delegate accepted the bytes, so a failed write does
            // not advance progress.
            bytesWritten += byteCount;
            if (fileUploadObserver != null) {
                fileUploadObserver.onProgressChange(bytesWritten, contentLength());
            }
            // For a 2048-byte file written as 1024 and then 1024 bytes, progress reports 50 and
            // then 100, and the second write also calls onComplete.
            if (bytesWritten >= contentLength() && fileUploadObserver != null) {//完成上传
                fileUploadObserver.onComplete();
            }
        }

        @Override
        public void close() throws IOException {
        }
    }
}
