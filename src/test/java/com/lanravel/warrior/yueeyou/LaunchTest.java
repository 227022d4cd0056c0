package com.lanravel.warrior.yueeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.dalsabex.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LaunchTest extends AppTestCase {

    @Test
    public void loginShowsLoadingThenItsTimerStartsTheGame() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertTrue(login.findViewById(android.R.id.content) instanceof android.view.ViewGroup);
        assertTrue(((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
        Thread.sleep(1400);
        Intent intent = nextStarted();
        assertEquals(flyHero.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertTrue(login.isFinishing());
    }

    @Test
    public void splashFadesThenStartsTheConfiguredGameActivity() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent intent = nextStarted();
        assertEquals(flyHero.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getFlags());
        assertTrue(login.isFinishing());
        // Login's own timer fires too; it is taken here so that no later test sees it.
        Thread.sleep(1400);
        assertEquals(flyHero.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashWithoutGameActivityToasts() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(nextStarted());
        assertEquals("游戏界面没有配置或配置错误", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
