package com.dalsabex.download;

/**
 * Download events, on the main thread.
 */
public interface DownloadListener {

    void onProgress(long currentSize, long maxSize);

    void onSuccess(String file);

    /**
     * @param reason DownloadManager.FAILURE_ERROR, or FAILURE_CANCELLED (4)
     */
    void onFailure(int reason);
}
