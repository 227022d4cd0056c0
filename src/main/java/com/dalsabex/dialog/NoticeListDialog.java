/*
 * Steps through a list of announcements one at a time inside a notice dialog that can't be
 * cancelled, starting at index 0. Each press of the negative button shows the next item and closes
 * the dialog after the last one.
 */
package com.dalsabex.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dalsabex.data.Announcement;
import com.dalsabex.utils.Utils;

import java.util.List;

/**
 * 公告dialog 支持内容滚动 + Html显示
 */
public class NoticeListDialog extends NoticeDialog {

    private List<Announcement> items;

    public NoticeListDialog(Context context, List<Announcement> items) {
        super(context);
        setCancelable(false);
        this.items = items;
        showNotice(0);
    }

    /**
     * 显示第index条公告
     *
     * @param index 公告下标
     * @return 下标越界时返回false
     */
    private boolean showNotice(final int index) {
        // Returns false when the index is out of range. With an empty list, the constructor's call
        // sets nothing at all.
        if (index < 0 || index >= items.size()) {
            return false;
        }

        final Announcement item = items.get(index);
        setTitle(item.getTitle());
        setContent(item.getContent());

        boolean isNeedShowImage = !TextUtils.isEmpty(item.getImageUrl());
        if (isNeedShowImage) {
            loadAdImage(item.getImageUrl());
        } else {
            // Passing an empty URL hides the image view, so a previous announcement's image
            // doesn't linger.
            loadAdImage("");
        }

        final String url = item.getLinkUrl();
        boolean hasLink = !TextUtils.isEmpty(url);
        // Empty text hides the details button when the announcement has no link.
        setPositiveButton(hasLink ? "了解详情" : "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.toWebActivity(getContext(), "", url);
            }
        });
        setNegativeButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advancing reuses the same dialog by calling showNotice again. Past the last
                // item, showNotice returns false and the dialog is dismissed.
                if (!showNotice(index + 1)) {
                    dismiss();
                }
            }
        });
        return true;
    }
}
