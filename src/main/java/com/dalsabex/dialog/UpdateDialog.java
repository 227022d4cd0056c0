/*
 * Shows an update prompt whose single full-width positive button moves through the download
 * states. It starts the download, then shows progress with a tap to cancel, then offers install on
 * success or retry on failure. The three listeners pass the button back and forth through
 * setPositiveButton. They all share apkInfo, whose url and save path are fixed in the constructor.
 */
package com.dalsabex.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dalsabex.data.UpdateResponse;
import com.dalsabex.download.DownloadInfo;
import com.dalsabex.download.DownloadListener;
import com.dalsabex.download.DownloadManager;
import com.dalsabex.utils.Utils;

/**
 * 升级dialog
 */
public class UpdateDialog extends NoticeDialog {

    private UpdateResponse updateInfo;
    private DownloadInfo apkInfo;
    private DownloadManager downloader;
    final View.OnClickListener installListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.installApk(v.getContext(), apkInfo.path);
        }
    };
    /**
     * Cancels by URL and restores the initial button right away, without waiting for a failure
     * callback.
     */
    final View.OnClickListener cancelDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            downloader.cancelDownload(apkInfo.url);
            setPositiveButton("立即更新", downloadListener);
        }
    };
    final View.OnClickListener downloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            downloader.startDownload(apkInfo, new DownloadListener() {
                @Override
                public void onProgress(long currentSize, long maxSize) {
                    // Whole percent: 5 of 20 bytes gives 100f*5/20 = 25. The float keeps 5/20 from
                    // truncating to 0 before the multiply.
                    int percent = (int) (100f * currentSize / maxSize);
                    String percentStr = String.format("已下载%d%%,点击取消", percent);
                    setPositiveButton(percentStr, cancelDownloadListener);
                }

                @Override
                public void onSuccess(String file) {
                    // Starts installing at once and also leaves an install button so the install
                    // can be triggered again.
                    Utils.installApk(getContext(), file);
                    setPositiveButton("立即安装", installListener);
                }

                @Override
                public void onFailure(int reason) {
                    // 下载被取消，恢复为初始按钮
                    if (reason == DownloadManager.FAILURE_CANCELLED) {
                        setPositiveButton("立即更新", downloadListener);
                    } else {
                        // Any other failure keeps downloadListener, so a tap starts the download
                        // again.
                        setPositiveButton("下载失败，点击重试", downloadListener);
                    }
                }
            });
        }
    };

    public UpdateDialog(Context context, UpdateResponse updateInfo) {
        super(context);
        this.updateInfo = updateInfo;
        downloader = DownloadManager.getInstance();
        apkInfo = new DownloadInfo();
        apkInfo.url = updateInfo.getDownloadUrl();
        // The save path is derived from the URL by DownloadManager, and installListener later
        // installs from that path.
        apkInfo.path = downloader.getSavePath(apkInfo.url);

        setCancelable(false);
        setTitle("更新提醒");
        setContent(updateInfo.getDescription());
        setPositiveButton("立即更新", downloadListener);
        // Shows the version name with the code in parentheses, for example 2.1(21), and the size
        // followed by MB.
        setExtraText1(String.format("%s(%d)", updateInfo.getVersionName(), updateInfo.getVersionCode()));
        setExtraText2(updateInfo.getSize() + "MB");

        line1.setVisibility(View.GONE);
        // Makes the only button fill the row. The cast requires the button's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
    }


}
