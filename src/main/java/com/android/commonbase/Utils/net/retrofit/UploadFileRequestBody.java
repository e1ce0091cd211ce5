/*
 * Streams a file as an OkHttp request body, with the content type guessed from the file name.
 * writeTo copies the file in reads of up to 8 KB into the sink. After each read it flushes and
 * reports the bytes written so far and the file's length to the listener, tagged with targetId.
 * Each writeTo call reopens the file and counts from zero.
 */
package com.android.commonbase.Utils.net.retrofit;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Request body that sends a file's bytes and reports the upload progress of the task (targetId)
 * to an optional listener.
 */
public class UploadFileRequestBody extends RequestBody {
    /**
     * Upper bound on the bytes moved per read, and so on the step between two progress reports.
     */
    private static final int SEGMENT_SIZE = 8 * 1024;

    private final File mFile;
    private final UploadListener mListener;
    private final String mTargetId;

    public UploadFileRequestBody(File file, UploadListener listener, String targetId) {
        mFile = file;
        mListener = listener;
        mTargetId = targetId;
    }

    /**
     * The type guessed from the file name, or application/octet-stream.
     */
    @Override
    public MediaType contentType() {
        String type = URLConnection.guessContentTypeFromName(mFile.getName());
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    @Override
    public long contentLength() {
        // The length is read from the file at call time; File.length gives 0 for a file that does
        // not exist.
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once, so every progress report in this write uses the same
        // denominator.
        long total = contentLength();
        long written = 0;
        Source source = Okio.source(mFile);
        try {
            long read;
            // Each read moves up to SEGMENT_SIZE bytes into the sink's buffer and returns -1 at
            // end of file; a 20 KB file reports at 8192, 16384 and 20480.
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                written += read;
                // Flushing each segment hands the bytes on before progress is reported, so the
                // count follows what left the buffer rather than what sits in memory.
                sink.flush();
                if (mListener != null) {
                    mListener.onProgress(mTargetId, written, total);
                }
            }
        } finally {
            // The file is closed even when reading or writing throws.
            source.close();
        }
    }

    /**
     * Upload progress of one task.
     */
    public interface UploadListener {
        /**
         * written is the running byte count of the current writeTo call, and total is the file
         * length taken at its start.
         */
        void onProgress(String targetId, long written, long total);
    }
}
