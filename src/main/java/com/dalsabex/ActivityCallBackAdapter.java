package com.dalsabex;

import android.content.Intent;
import android.os.Bundle;

/**
 * The game activity's lifecycle as DalsaBex passes it on; plugins override what they need.
 */
public class ActivityCallBackAdapter {

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent newIntent) {
    }
}
