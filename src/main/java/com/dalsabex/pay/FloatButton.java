package com.dalsabex.pay;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * The mock channel's float button over the game, shown while logged in. A click shows which of
 * the calls a channel package needs were made (CallRecorder.getSummary).
 */
class FloatButton {

    private static Button button;

    public static void init(final Activity activity) {
        button = new Button(activity);
        button.setText("SDK");
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, CallRecorder.getSummary(), Toast.LENGTH_LONG).show();
            }
        });
        activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
    }

    public static void show() {
        button.setVisibility(View.VISIBLE);
    }

    public static void hide() {
        button.setVisibility(View.GONE);
    }
}
