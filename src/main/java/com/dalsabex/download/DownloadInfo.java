package com.dalsabex.download;

/**
 * A file to download: where from and where to.
 */
public class DownloadInfo {
    public String url;
    public String path;
}
