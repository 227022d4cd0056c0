package com.lanravel.flyhero;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Base of the game activity: the engine's content frame, with the hooks the game fills for its
 * loading picture, its SDK and the views the Lua code asks for through SDKJniHelper.
 */
public abstract class SDKActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
        addLoadingImage(frameLayout);
        initSDK();
    }

    public abstract void addLoadingImage(FrameLayout framelayout);

    public abstract void initSDK();

    /**
     * @return the answer the Lua caller reads, "" when there is none
     */
    public abstract String showSDKView(String viewName, String data);
}
