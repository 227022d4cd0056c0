/*
 * One notice as the server's JSON maps it through Gson. DalsaBex uses its id to tell read notices
 * from unread ones and passes the unread ones to NoticeListDialog.
 */
package com.dalsabex.data;

import com.google.gson.annotations.SerializedName;

/**
 * One notice of the getNotice answer.
 */
public class Announcement {

    /**
     * An int that reads 0 when the key is missing, so all notices without an id share a single
     * read mark.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("link_url")
    private String linkUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
