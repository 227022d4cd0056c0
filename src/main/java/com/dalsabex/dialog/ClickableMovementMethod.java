package com.dalsabex.dialog;

import android.text.method.LinkMovementMethod;

/**
 * Lets the ClickableSpans of a notice take clicks; one instance serves every TextView.
 */
public class ClickableMovementMethod extends LinkMovementMethod {

    private static ClickableMovementMethod instance;

    public static ClickableMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return instance;
    }
}
