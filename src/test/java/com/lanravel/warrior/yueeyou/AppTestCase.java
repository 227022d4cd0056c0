package com.lanravel.warrior.yueeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.bignox.sdk.NoxSDKPlatform;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.security.Permission;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.Start;
import stubs.StubServer;

/**
 * The device and servers every test runs against: the server stand-in answering from a fresh copy
 * of stubs/server.json, System.out captured (the engine stand-in prints there), and helpers that
 * drive the app as the engine and the player do.
 */
@RunWith(Start.Host.class)
public abstract class AppTestCase {
    protected static final String ROLE = "r1,Hero,12,3,Zone 3,500,2,x,1491445990.5";
    protected static final String ORDER = "p1,Gem,6,1,https://dalsabex.example/api/cp/verify,o1";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream realOut;
    private Path data;
    protected flyHero game;

    @Before
    public void setUpDeviceAndServers() throws Exception {
        StubServer.start();
        data = Files.createTempFile("server", ".json");
        Files.copy(Paths.get("stubs/server.json"), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        StubServer.useData(data);
        Start.deviceSetup();
        NoxSDKPlatform.setConsumeResult(NoxSDKPlatform.STATUS_UNPAID);
        realOut = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @After
    public void restoreOutput() throws Exception {
        System.setOut(realOut);
        Files.deleteIfExists(data);
    }

    /** Sets a field of the server's answer for path. */
    protected void serverAnswer(String path, String key, Object value) throws Exception {
        JsonObject all = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        if (!all.has(path)) {
            all.add(path, new JsonObject());
        }
        all.getAsJsonObject(path).add(key, value instanceof Number ? new JsonPrimitive((Number) value) : new JsonPrimitive(value.toString()));
        Files.writeString(data, all.toString());
    }

    protected flyHero startGame() throws Exception {
        game = Robolectric.buildActivity(flyHero.class).setup().get();
        settle();
        return game;
    }

    /** Starts the game, closes the notices and logs in as the engine does after init. */
    protected flyHero startAndLogin() throws Exception {
        flyHero game = startGame();
        click("知道了");
        click("知道了");
        engine("showSDKViewByData", "initFinished", "");
        return game;
    }

    /** Calls the SDKJniHelper static as the Lua code does, then settles. */
    protected Object engine(String method, String... args) throws Exception {
        Method call = Start.engineCall(method, args.length);
        if (call == null) {
            throw new NoSuchMethodException(method);
        }
        Object result = call.invoke(null, (Object[]) args);
        settle();
        return result;
    }

    /** Runs the main looper until the background tasks and flyHero's post threads are done. */
    protected void settle() throws InterruptedException {
        for (int quiet = 0, round = 0; quiet < 3 && round < 300; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = Start.backgroundBusy() ? 0 : quiet + 1;
            Thread.sleep(40);
        }
    }

    /** Presses the back key in the game, then settles. */
    protected void pressBack() throws InterruptedException {
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Clicks the view showing text in the topmost shown dialog, else in the game. */
    protected void click(String text) throws Exception {
        findShown(text).performClick();
        settle();
    }

    protected View findShown(String text) {
        List<View> windows = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                windows.add(0, dialog.getWindow().getDecorView());
            }
        }
        if (game != null) {
            windows.add(game.getWindow().getDecorView());
        }
        for (View window : windows) {
            View view = Start.find(window, text, false);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + text + "; dialogs: " + dialogTexts());
    }

    /** The texts of the shown dialogs, the topmost last. */
    protected List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                Start.collectTexts(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    /** Stops System.exit and tells its status instead. */
    private static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    protected interface Action {
        void run() throws Exception;
    }

    /** Runs action, which must end in System.exit(0). */
    protected static void assertExits(Action action) throws Exception {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            action.run();
            fail("no exit");
        } catch (ExitCalled e) {
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(null);
        }
    }

    protected String output() {
        return out.toString(StandardCharsets.UTF_8);
    }

    protected String logs(String tag) {
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.append(item.msg).append('\n');
        }
        return logs.toString();
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
