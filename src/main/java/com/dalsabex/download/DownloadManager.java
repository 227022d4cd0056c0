/*
 * Singleton that runs each download as an AsyncTask, kept in a map by its url so cancelDownload
 * can find it. A task streams the response into info.path and publishes byte counts. It then
 * reports either success with the path or a failure code, on the main thread. The caller sets the
 * path, for example from getSavePath, before calling startDownload.
 */
package com.dalsabex.download;

import android.os.AsyncTask;

import com.dalsabex.DalsaBex;
import com.dalsabex.log.Log;
import com.dalsabex.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads files into the app's storage, one task per url.
 */
public class DownloadManager {
    /**
     * A task result of 0 means success; these two codes are the values passed to onFailure.
     */
    public static final int FAILURE_ERROR = 1;
    public static final int FAILURE_CANCELLED = 4;

    private static DownloadManager instance;

    private Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * The file of the url's last path part, in the app's files folder.
     */
    public String getSavePath(String url) {
        File dir = DalsaBex.getInstance().getContext().getFilesDir();
        // For example, ".../pkg/game.apk" saves to game.apk in the files folder; different urls
        // with the same last part share one file.
        return new File(dir, url.substring(url.lastIndexOf('/') + 1)).getAbsolutePath();
    }

    public void startDownload(DownloadInfo info, DownloadListener listener) {
        DownloadTask task = new DownloadTask(info, listener);
        // A second start for the same url replaces the map entry; the first task keeps running,
        // but cancelDownload no longer finds it.
        tasks.put(info.url, task);
        Utils.executeTask(task);
    }

    public void cancelDownload(String url) {
        DownloadTask task = tasks.remove(url);
        if (task != null) {
            // cancel(false) doesn't interrupt the thread; the loop notices at its next check, and
            // AsyncTask then calls onCancelled instead of onPostExecute.
            task.cancel(false);
        }
    }

    private class DownloadTask extends AsyncTask<Void, Long, Integer> {
        private DownloadInfo info;
        private DownloadListener listener;

        DownloadTask(DownloadInfo info, DownloadListener listener) {
            this.info = info;
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(info.url).openConnection();
                connection.setConnectTimeout(15 * 1000);
                connection.setReadTimeout(15 * 1000);
                // Any final status other than 200 returns FAILURE_ERROR before the file is opened.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return FAILURE_ERROR;
                }
                // getContentLength returns -1 when the server sends no length, so onProgress can
                // receive a maxSize of -1.
                long maxSize = connection.getContentLength();
                long currentSize = 0;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(info.path);
                byte[] buffer = new byte[8192];
                int read;
                // Checked before each read, so a cancel stops writing, and the file keeps the
                // bytes written up to that point.
                while (!isCancelled() && (read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    currentSize += read;
                    publishProgress(currentSize, maxSize);
                }
                out.close();
                in.close();
                return isCancelled() ? FAILURE_CANCELLED : 0;
            } catch (Exception e) {
                Log.e("DalsaBex", "download failed: " + info.url, e);
                return FAILURE_ERROR;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            listener.onProgress(values[0], values[1]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The two-argument remove drops the entry only if it still maps to this task, so a
            // newer task for the same url stays in the map.
            tasks.remove(info.url, this);
            if (result == 0) {
                listener.onSuccess(info.path);
            } else {
                listener.onFailure(result);
            }
        }

        @Override
        protected void onCancelled(Integer result) {
            // A cancelled task always reports FAILURE_CANCELLED, whatever doInBackground returned.
            listener.onFailure(FAILURE_CANCELLED);
        }
    }
}
