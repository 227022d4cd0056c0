/*
 * Drives the game activity's engine calls for device queries, hot-update files and restart, plus
 * the back-key exit dialog. It checks the answers, the intents started and the stub server's
 * records. Each call goes through engine(), which invokes the SDKJniHelper static and settles
 * before the result is read.
 */
package com.lanravel.warrior.yueeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

/** The game's own calls, the engine helpers and the exit from the back key. */
public class GameCallsTest extends AppTestCase {

    @Test
    public void gameQueriesAnswerFromTheDevice() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Shanghai is UTC+8, so the answer is 8 × 3600 = 28800 seconds; the old default zone
        // is restored even when the assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            startGame();
            assertEquals("28800", engine("showSDKViewByData", "getTimeZoneSec", ""));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("9774d56d682e549c-860000000000017", engine("showSDKViewByData", "getDeviceID", ""));
        assertEquals(Build.MODEL, engine("getModelInfo"));
        assertEquals(Build.VERSION.RELEASE, engine("getSystemInfo"));
        engine("showSDKViewByData", "downloadPkgURL", "http://api.example/yueeyou.apk");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://api.example/yueeyou.apk", view.getDataString());
    }

    @Test
    public void updateFilesCountOnlyForTheirPackageVersion() throws Exception {
        startGame();
        File folder = Files.createTempDirectory("update").toFile();
        // An empty folder answers 0, and this first call also stores 1.0 as the update version.
        assertEquals(0, engine("hasUpdateFiles", folder.getPath(), "1.0"));
        new File(folder, "src").mkdirs();
        Files.writeString(new File(folder, "src/main.lua").toPath(), "print(1)");
        assertEquals(1, engine("hasUpdateFiles", folder.getPath(), "1.0"));
        // The new version 1.1 makes the stored 1.0 stale, so the folder is deleted, the answer is
        // 0, and 1.1 is stored.
        assertEquals(0, engine("hasUpdateFiles", folder.getPath(), "1.1"));
        assertFalse(folder.exists());

        folder.mkdirs();
        new File(folder, "res").mkdirs();
        // Deletes the folder together with the subfolder it holds.
        engine("removeAllFilesAtPath", folder.getPath());
        assertFalse(folder.exists());
    }

    @Test
    public void restartStartsTheLauncherAndClosesTheGame() throws Exception {
        startGame();
        engine("restartActivity");
        Intent restart = nextStarted();
        // The launcher intent names Login, and FLAG_ACTIVITY_CLEAR_TASK drops the old task.
        assertEquals(Login.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void backShowsTheGamesExitDialogWhichReportsTheRoleAndEnds() throws Exception {
        startAndLogin();
        pressBack();
        assertTrue(dialogTexts().contains("请问，您要退出游戏吗？"));
        click("取消");
        assertFalse(game.isFinishing());
        pressBack();
        // Counted before the exit so that the single role report the exit sends can be checked
        // afterwards.
        int reports = stubs.StubServer.roleReports.size();
        assertExits(() -> click("退出"));
        assertTrue(game.isFinishing());
        settle();
        // Checked only after settle, once the background work has finished.
        assertEquals(reports + 1, stubs.StubServer.roleReports.size());
    }

    @Test
    public void verifyPurchaseAsksTheCallbackUrl() throws Exception {
        startAndLogin();
        engine("showSDKViewByData", "submitExtendData", ROLE);
        engine("showSDKViewByData", "checkOrder", ORDER);
        game.verifyPurchaseFromServer("o1");
        // Setup sets Nox's consume result to unpaid, so the game reports a failed recharge.
        assertTrue(output().contains("recharge failed"));
    }
}
