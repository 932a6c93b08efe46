/*
 * Builds the whole multipart body in memory in getBody: one part per text field, one part per file
 * with its file name and content type, then the closing delimiter, all separated by a boundary
 * made from the creation time. getHeaders puts in the Content-Type that matches that boundary.
 * VolleyManager's HTTP stack sends the body through countProgress, which splits it into 8 KB
 * writes and reports each change of percentage. The reply is decoded as text and passed to the
 * listener given at construction.
 */
package com.sydetix.airtelkaraoke.asynctask;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A multipart/form-data POST of text fields and files. The reply body is delivered as a UTF-8
 * string; the bytes written are reported through {@link MultipartProgressListener} from the
 * network thread.
 */
public class MultipartRequestOld extends Request<String> {

    public interface MultipartProgressListener {
        /**
         * transferred is the running byte count; progress runs from 0 to 100 and is reported only
         * when it changes.
         */
        void transferred(long transferred, int progress);
    }

    // Uploads can take minutes and must not be sent twice.
    private static final int UPLOAD_TIMEOUT_MS = 10 * 60 * 1000;
    private static final String LINE_END = "\r\n";

    /**
     * Fixed per instance, so getHeaders and getBody always name the same boundary.
     */
    private final String boundary = "----karaoke" + System.currentTimeMillis();
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Map<String, File> files;
    private final String mimeType;
    private final Response.Listener<String> listener;
    private final MultipartProgressListener progressListener;

    /**
     * @param mimeType type of the file parts; empty to guess it from each file's name
     */
    public MultipartRequestOld(String url, Map<String, String> headers, Map<String, String> params,
                               Map<String, File> files, String mimeType, Response.Listener<String> listener,
                               Response.ErrorListener errorListener, MultipartProgressListener progressListener) {
        super(Method.POST, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.files = files;
        this.mimeType = mimeType;
        this.listener = listener;
        this.progressListener = progressListener;
        // Volley's response cache is not used for uploads.
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(UPLOAD_TIMEOUT_MS, 0, 0));
    }

    /**
     * The caller's headers, with any Content-Type (callers give one without a boundary) replaced by
     * this body's multipart type.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Headers are copied into a new map, so the caller's map is not changed.
        Map<String, String> all = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (!"Content-Type".equalsIgnoreCase(header.getKey())) {
                    all.put(header.getKey(), header.getValue());
                }
            }
        }
        // Set after the copy, so it is the only Content-Type sent, whatever case the caller used.
        all.put("Content-Type", getBodyContentType());
        return all;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    write(body, "--" + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END
                            + LINE_END + param.getValue() + LINE_END);
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> file : files.entrySet()) {
                    // A non-empty mimeType applies to every file; otherwise the type is guessed
                    // from each file name, and a name the guess does not know gives null, which
                    // becomes application/octet-stream.
                    String type = mimeType != null && !mimeType.isEmpty() ? mimeType
                            : URLConnection.guessContentTypeFromName(file.getValue().getName());
                    write(body, "--" + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                            + file.getValue().getName() + "\"" + LINE_END
                            + "Content-Type: " + (type != null ? type : "application/octet-stream") + LINE_END
                            + LINE_END);
                    // The file is read whole into the body buffer; the finally block closes it
                    // even when a read fails.
                    InputStream in = new FileInputStream(file.getValue());
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            body.write(buffer, 0, read);
                        }
                    } finally {
                        in.close();
                    }
                    // Each file's bytes need a closing CRLF before the next boundary line.
                    write(body, LINE_END);
                }
            }
            // The final delimiter ends with "--", which marks the end of the multipart body.
            write(body, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            // A file that cannot be read fails the request with this error and the IO message.
            throw new AuthFailureError("Cannot read the upload: " + e.getMessage());
        }
        return body.toByteArray();
    }

    /**
     * UTF-8 covers non-ASCII field names, values and file names; ByteArrayOutputStream.write
     * throws no IOException, so this helper declares none.
     */
    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * Wraps the connection's stream so that the body goes out in small pieces, each one reported
     * to the progress listener as bytes written and a percentage of {@code length}.
     */
    OutputStream countProgress(OutputStream out, final int length) {
        return new FilterOutputStream(out) {
            private long written;
            // Starting at -1 means the first chunk is always reported.
            private int lastPercent = -1;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                while (len > 0) {
                    // Large writes are split so progress is reported between pieces, not once at
                    // the end.
                    int chunk = Math.min(len, 8192);
                    out.write(b, off, chunk);
                    off += chunk;
                    len -= chunk;
                    written += chunk;
                    // With length 20000: 8192 bytes gives 40, 16384 gives 81, and 20000 gives 100.
                    // A length of 0 or less reports 100 straight away.
                    int percent = length > 0 ? (int) (written * 100 / length) : 100;
                    if (percent != lastPercent && progressListener != null) {
                        lastPercent = percent;
                        progressListener.transferred(written, percent);
                    }
                }
            }

            @Override
            public void write(int b) throws IOException {
                // Single bytes go through the chunked write, so they are counted too.
                write(new byte[]{(byte) b}, 0, 1);
            }
        };
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The body is decoded as UTF-8 whatever charset the server declares.
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on the main thread.
        listener.onResponse(response);
    }
}
