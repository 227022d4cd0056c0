package com.dalsabex.pay;

import android.app.Activity;
import android.widget.EditText;

/**
 * The mock channel's login: an account field with confirm and cancel.
 */
class LoginDialog extends ConfirmDialog {

    private EditText accountView;

    public LoginDialog(Activity activity) {
        super(activity, "SimpleSDK 登录");
        accountView = new EditText(activity);
        accountView.setHint("账号");
        accountView.setSingleLine(true);
        layout.addView(accountView, 0);
    }

    public String getAccount() {
        return accountView.getText().toString();
    }
}
