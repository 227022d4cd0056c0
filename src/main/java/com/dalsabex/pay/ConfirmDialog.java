/*
 * Dialog whose content is a vertical LinearLayout holding a confirm button and a cancel button.
 * Subclasses add text above the buttons with addText, and callers attach a listener to each
 * button. A button does nothing until a listener is set for it.
 */
package com.dalsabex.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The mock channel's dialogs: a title, their own views, and confirm and cancel buttons that close
 * the dialog before their listener runs.
 */
class ConfirmDialog extends Dialog {

    /**
     * Protected so subclasses can add their own views to the same column.
     */
    protected LinearLayout layout;
    private Button confirmButton;
    private Button cancelButton;

    public ConfirmDialog(Activity activity, String title) {
        super(activity);
        setTitle(title);
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        confirmButton = new Button(activity);
        confirmButton.setText("确定");
        cancelButton = new Button(activity);
        cancelButton.setText("取消");
        layout.addView(confirmButton);
        layout.addView(cancelButton);
        setContentView(layout);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setButtonListener(confirmButton, listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        setButtonListener(cancelButton, listener);
    }

    /**
     * The listener must not be null: the click first dismisses the dialog and then calls the
     * listener.
     */
    private void setButtonListener(Button button, final View.OnClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
    }

    protected void addText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        // Index 0 puts each new text at the top, above the buttons. For example, addText("a") then
        // addText("b") shows b, then a, then the buttons.
        layout.addView(textView, 0);
    }
}
