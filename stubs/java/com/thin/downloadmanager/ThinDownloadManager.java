// Stand-in for ThinDownloadManager: runs each added DownloadRequest on its own worker thread with
// HttpURLConnection (GET, the request's headers, redirects followed), writes the body to the destination file
// (through "<file>.part", renamed once complete) and reports progress, completion or failure on the main
// thread. cancelAll() stops every request still running; a stopped request reports nothing more.
// Only the members the app calls.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each added request's download on a worker thread and reports back through a main-thread
 * handler. The running list holds the tasks not yet finished, so cancelAll() can mark and
 * disconnect them. Once a task is cancelled, post() drops any further report from it.
 */
public class ThinDownloadManager {

    /**
     * A cached pool starts every download at once, whatever its priority, unlike
     * ThinDownloadManager, which queues requests by priority for a fixed number of dispatcher
     * threads.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Task> running = new ArrayList<>();
    private int lastId;

    public ThinDownloadManager() {
    }

    /** Starts the download and returns its id. */
    public int add(DownloadRequest request) {
        request.id = ++lastId;
        final Task task = new Task(request);
        synchronized (running) {
            running.add(task);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
                synchronized (running) {
                    running.remove(task);
                }
            }
        });
        return request.id;
    }

    public void cancelAll() {
        synchronized (running) {
            for (Task task : running) {
                task.cancel();
            }
            running.clear();
        }
    }

    private class Task {
        private final DownloadRequest request;
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;
        private int lastProgress = -1;

        Task(DownloadRequest request) {
            this.request = request;
        }

        void cancel() {
            cancelled = true;
            HttpURLConnection c = connection;
            if (c != null) c.disconnect();
        }

        void run() {
            File destination = new File(request.destinationUri.getPath());
            File part = new File(destination.getPath() + ".part");
            IOException error = null;
            for (int attempt = 0; attempt <= request.retryPolicy.retries && !cancelled; attempt++) {
                try {
                    int status = fetch(part);
                    if (cancelled) break;
                    if (status / 100 != 2) {
                        part.delete();
                        failed(status, "HTTP " + status + " for " + request.uri);
                        return;
                    }
                    if (!part.renameTo(destination)) throw new IOException("Can't write " + destination);
                    completed();
                    return;
                } catch (IOException e) {
                    error = e;
                }
            }
            part.delete();
            if (!cancelled) failed(-1, String.valueOf(error));
        }

        /** Returns the HTTP status; the body is written to the file only for a 2xx status. */
        private int fetch(File file) throws IOException {
            HttpURLConnection c = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            connection = c;
            try {
                c.setConnectTimeout(request.retryPolicy.timeoutMillis);
                c.setReadTimeout(request.retryPolicy.timeoutMillis);
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    c.setRequestProperty(header.getKey(), header.getValue());
                }
                int status = c.getResponseCode();
                if (status / 100 != 2) return status;
                long total = c.getContentLength();
                long done = 0;
                lastProgress = -1;
                InputStream in = c.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) progress(total, done);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                return status;
            } finally {
                c.disconnect();
            }
        }

        private void progress(final long total, final long done) {
            final int percent = (int) (done * 100 / total);
            if (percent == lastProgress) return;
            lastProgress = percent;
            post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onProgress(request.id, total, done, percent);
                }
            });
        }

        private void completed() {
            post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onDownloadComplete(request.id);
                }
            });
        }

        private void failed(final int code, final String message) {
            post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onDownloadFailed(request.id, code, message);
                }
            });
        }

        private void post(final Runnable report) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled && request.listener != null) report.run();
                }
            });
        }
    }
}
