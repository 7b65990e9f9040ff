// Stand-in for the ThinDownloadManager library, which no registry serves: downloads each request's URI to its
// destination file on background threads (in turn when all are busy) and tells the request's listener on the main
// thread.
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
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinDownloadManager {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final ExecutorService mPool = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "ThinDownloadManager");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Returns nothing, unlike the library, whose add hands back a download id for later cancel or
     * status calls.
     */
    public void add(DownloadRequest request) {
        mPool.execute(new Job(request));
    }

    public void release() {
        mPool.shutdownNow();
    }

    private class Job implements Runnable {
        private final DownloadRequest mRequest;
        private int mErrorCode;

        Job(DownloadRequest request) {
            mRequest = request;
        }

        @Override
        public void run() {
            IOException error = null;
            for (int attempt = 0; attempt <= mRequest.retryPolicy.retries; attempt++) {
                try {
                    download(new File(mRequest.getDestinationURI().getPath()));
                    mMain.post(() -> mRequest.listener.onDownloadComplete(mRequest));
                    return;
                } catch (IOException e) {
                    error = e;
                }
            }
            String message = error.toString();
            mMain.post(() -> mRequest.listener.onDownloadFailed(mRequest, mErrorCode, message));
        }

        private void download(File destination) throws IOException {
            URLConnection connection = new URL(mRequest.uri.toString()).openConnection();
            connection.setConnectTimeout(mRequest.retryPolicy.timeoutMs);
            connection.setReadTimeout(mRequest.retryPolicy.timeoutMs);
            int status = connection instanceof HttpURLConnection ? ((HttpURLConnection) connection).getResponseCode() : 200;
            mErrorCode = status / 100 == 2 ? 0 : status;
            if (mErrorCode != 0) {
                throw new IOException("HTTP " + status + " for " + mRequest.uri);
            }
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read, reported = -1;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != reported) {
                        reported = progress;
                        long downloaded = done;
                        mMain.post(() -> mRequest.listener.onProgress(mRequest, total, downloaded, progress));
                    }
                }
            }
        }
    }
}
