/*
 * Checks start-up against the stub server: the init result, the update check, the init answer's
 * login flags, the notices, the update download and install, and WebActivity. Each test sets the
 * server's answers with serverAnswer before startGame, then reads logs, printed output, shown
 * dialogs and started intents.
 */
package com.lanravel.warrior.yueeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalsabex.WebActivity;
import com.dalsabex.plugin.RhUser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import stubs.StubServer;

public class SdkInitTest extends AppTestCase {

    @Test
    public void initCreatesTheYeshenPluginsAndAsksTheServer() throws Exception {
        startGame();
        // Init succeeds for the yeshen plugin, whose RhUser has no exit support, and the update
        // check is requested. With the default answers, neither an update dialog nor the
        // maintenance dialog shows.
        assertTrue(logs("DalsaBex").contains("onResult code=1 msg=yeshen sdk init success"));
        assertFalse(RhUser.getInstance().isSupport("exit"));
        assertTrue(output().contains("[server] /api/common/checkUpdate"));
        assertFalse(dialogTexts().contains("更新提醒"));
        assertFalse(dialogTexts().contains("服务器维护中，暂时无法登录"));
    }

    @Test
    public void initAnswerShowsTheForbidTipAndForwardsLoginToTheWebPage() throws Exception {
        // With both login flags set, the tip shows at start, and loginView opens WebActivity on
        // the login page instead of calling /api/user/login.
        serverAnswer("/api/common/init", "login_forbid", 1);
        serverAnswer("/api/common/init", "change_login_status", 1);
        startGame();
        assertTrue(dialogTexts().contains("服务器维护中，暂时无法登录"));
        engine("showSDKViewByData", "loginView", "");
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://sdk-server.example/login.html", web.getStringExtra(WebActivity.EXTRA_URL));
        assertFalse(output().contains("/api/user/login"));
    }

    @Test
    public void unreadNoticesShowOneAfterAnotherAndOnlyOnce() throws Exception {
        startGame();
        assertTrue(dialogTexts().contains("开服公告"));
        // Only the first notice has a details button that opens its page. Once both notices are
        // dismissed no dialog remains, and a second start shows none again.
        click("了解详情");
        assertEquals("https://sdk-server.example/notice/1.html", nextStarted().getStringExtra(WebActivity.EXTRA_URL));
        click("知道了");
        assertTrue(dialogTexts().contains("维护公告"));
        assertFalse(dialogTexts().contains("了解详情"));
        click("知道了");
        assertTrue(dialogTexts().isEmpty());
        startGame();
        assertTrue(dialogTexts().isEmpty());
    }

    @Test
    public void newerVersionDownloadsWithProgressThenInstalls() throws Exception {
        // version_code 2 brings up the update dialog. The downloaded file must be the full
        // DOWNLOAD_SIZE, 64 * 1024 = 65536 bytes, when the install intent and button appear.
        serverAnswer("/api/common/checkUpdate", "version_code", 2);
        startGame();
        assertTrue(dialogTexts().contains("1.0(2)"));
        click("立即更新");
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(StubServer.DOWNLOAD_SIZE, new File(install.getData().getPath()).length());
        assertTrue(dialogTexts().contains("立即安装"));
    }

    @Test
    public void downloadCanBeCancelledAndAFailureOffersRetry() throws Exception {
        serverAnswer("/api/common/checkUpdate", "version_code", 2);
        startGame();
        View button = findShown("立即更新");
        button.performClick();
        // Waits at most 100 rounds of 20 ms for the progress text. The server sends 16 chunks 60
        // ms apart, about 1 s in all, so the second click lands mid-download and cancels it.
        for (int i = 0; i < 100 && !((TextView) button).getText().toString().startsWith("已下载"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        button.performClick();
        settle();
        assertEquals("立即更新", ((TextView) button).getText().toString());

        // The stub answers a path that is outside /download/ and not among its signed paths with
        // 404, so this download fails and a retry is offered.
        serverAnswer("/api/common/checkUpdate", "download_url", "https://sdk-server.example/api/none.apk");
        startGame();
        click("立即更新");
        assertTrue(dialogTexts().contains("下载失败，点击重试"));
    }

    @Test
    public void webPageShowsItsTitleAndUrlAndCloses() {
        // A page opened with title and url extras shows the title, loads the url, hides its
        // progress bar at 100 and finishes on back.
        Intent intent = new Intent().putExtra(WebActivity.EXTRA_TITLE, "充值").putExtra(WebActivity.EXTRA_URL, "https://sdk-server.example/pay.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("充值", ((TextView) web.findViewById(R.id.rh_title)).getText().toString());
        WebView webView = web.findViewById(R.id.rh_webview);
        assertEquals("https://sdk-server.example/pay.html", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, web.findViewById(R.id.rh_progress).getVisibility());
        web.findViewById(R.id.rh_back).performClick();
        assertTrue(web.isFinishing());
    }
}
