package com.dalsabex.data;

import com.google.gson.annotations.SerializedName;

/**
 * The checkUpdate answer: the newest package and where to download it.
 */
public class UpdateResponse extends BaseTO {

    @SerializedName("version_code")
    private int versionCode;

    @SerializedName("version_name")
    private String versionName;

    @SerializedName("description")
    private String description;

    @SerializedName("download_url")
    private String downloadUrl;

    /**
     * Size in MB, as the server writes it.
     */
    @SerializedName("size")
    private String size;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSize() {
        return size;
    }
}
