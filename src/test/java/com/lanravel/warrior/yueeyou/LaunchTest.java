/*
 * Checks the launch path. Login shows its loading layout and its timer starts the game activity.
 * The splash starts the configured game activity after its fade. A SplashActivity with no game
 * activity configured only shows a toast. Started intents come off the application's queue one at
 * a time, so each test takes every intent its timers start.
 */
package com.lanravel.warrior.yueeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalsabex.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

public class LaunchTest extends AppTestCase {

    /** The intent Login's 1.2 s timer starts, waited for up to 5 s. */
    private Intent awaitTimerStart() throws InterruptedException {
        Intent intent = null;
        // Polls every 50 ms up to 100 times, waiting in wall-clock time rather than looper time,
        // and gives null after about 5 s.
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(50);
            intent = nextStarted();
        }
        return intent;
    }

    @Test
    public void loginShowsLoadingThenItsTimerStartsTheGame() throws Exception {
        // As on a phone, only a drawn view animates: the splash image Login replaces never ends its fade.
        ShadowView.setUseRealViewAnimations(true);
        try {
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            ViewGroup content = login.findViewById(android.R.id.content);
            // Login has already replaced its content with the loading LinearLayout before the
            // timer fires.
            assertTrue(content.getChildAt(0) instanceof LinearLayout);
            Intent intent = awaitTimerStart();
            assertEquals(flyHero.class.getName(), intent.getComponent().getClassName());
            // The timer's intent carries exactly NEW_TASK and CLEAR_TASK, which tells it apart
            // from the splash's intent, which carries no flags.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
            // No second intent follows, because the fade that never ends means the splash never
            // starts one.
            assertNull(nextStarted());
            assertTrue(login.isFinishing());
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    @Test
    public void splashFadesThenStartsTheConfiguredGameActivity() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // 2100 ms of looper time lets the splash fade finish and start the game activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent intent = nextStarted();
        assertEquals(flyHero.class.getName(), intent.getComponent().getClassName());
        // Zero flags marks this as the splash's start, not the timer's.
        assertEquals(0, intent.getFlags());
        assertTrue(login.isFinishing());
        // Login's own timer fires too; it is taken here so that no later test sees it.
        assertEquals(flyHero.class.getName(), awaitTimerStart().getComponent().getClassName());
    }

    @Test
    public void splashWithoutGameActivityToasts() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // With nothing configured no activity starts, yet the splash still finishes.
        assertNull(nextStarted());
        assertEquals("游戏界面没有配置或配置错误", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
