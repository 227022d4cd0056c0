/*
 * Response envelope that adds a list of Announcement entries, read from the data_list key.
 */
package com.dalsabex.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataListTO extends BaseTO {

    @SerializedName("data_list")
    private List<Announcement> dataList;

    public List<Announcement> getDataList() {
        return dataList;
    }
}
