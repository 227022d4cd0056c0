/*
 * Shows a single message in a notice dialog that can't be cancelled with back, with one confirm
 * button that closes it and both divider lines hidden.
 */
package com.dalsabex.dialog;

import android.content.Context;
import android.view.View;

public class MessageDialog extends NoticeDialog {

    public MessageDialog(Context context,String message) {
        super(context);
        setTitle("提示");
        setContent(message);
        setCancelable(false);
        setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
    }
}
