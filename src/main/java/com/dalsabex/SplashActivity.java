/*
 * Shows a splash screen that fades up to five numbered drawable frames in and out on one image
 * view. It then opens the game activity named in this activity's manifest meta-data and closes
 * itself. onCreate starts the animation, and its listener swaps frames on each repeat and starts
 * the launch when the animation ends.
 */
package com.dalsabex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalsabex.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示闪屏动画，结束后启动配置的游戏界面
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(SplashActivity.this, "rh_splash_layout"));
        startSplashAnimation();
    }

    private void startSplashAnimation() {
        // Frames rh_splash_0 to rh_splash_4 are collected in order, and the first missing id (0)
        // stops the scan, so a gap hides any later frames.
        final List<Integer> frameIds = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            final int drawableId = ResourceUtils.getDrawableId(SplashActivity.this, "rh_splash_" + i);
            if (drawableId == 0) {
                break;
            } else {
                frameIds.add(drawableId);
            }
        }

        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        if (frameIds.size() == 0) {
            animation.setRepeatCount(0);
        } else {
            // Every frame fades in and out except the last, which only fades in. For 3 frames that
            // is 4 repeats, or 5 runs of 2000 ms, and fill-after keeps the image visible at the
            // end.
            animation.setRepeatCount(frameIds.size() * 2 - 2);
        }
        animation.setDuration(2000);

        final ImageView splashImage = findViewById(ResourceUtils.getId(SplashActivity.this, "rh_splash_img"));
        animation.setAnimationListener(new Animation.AnimationListener() {
            int frameIndex = 0;

            @Override
            public void onAnimationStart(Animation animation) {
                if (frameIds.size() > 0) {
                    splashImage.setImageResource(frameIds.get(0));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Repeats 1, 2, 3 and 4 map to frames 0, 1, 1 and 2 through frameIndex / 2, so the
                // image changes only at the start of a fade-in.
                frameIndex++;
                if (frameIndex / 2 < frameIds.size()) {
                    splashImage.setImageResource(frameIds.get(frameIndex / 2));
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                launchGameActivity();
            }
        });
        splashImage.startAnimation(animation);
    }

    private void launchGameActivity() {
        try {
            //获取AndroidManifest.xml配置声明的游戏界面类名
            ActivityInfo activityInfo = this.getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            // Missing meta-data or an unknown class name throws and is handled by the catch.
            String className = activityInfo.metaData.getString("RH_GAME_ACTIVITY");
            Class gameActivityClass = Class.forName(className);

            Intent intent = new Intent(SplashActivity.this, gameActivityClass);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "游戏界面没有配置或配置错误", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // Runs whether or not the launch succeeded, so the splash never stays open.
        this.finish();
    }
}
