/*
 * Drives the mock channel's login, pay and exit dialogs and its call summary on the base package,
 * using the same engine calls and clicks the game makes. Each test starts with an empty
 * CallRecorder, so the counts and summaries cover only that test's calls. The pay checks read the
 * order that StubServer stored under each cp order id. The price shown in the dialog is the unit
 * price times the count.
 */
package com.dalsabex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.dalsabex.plugin.RhUser;
import com.dalsabex.utils.EncryptUtils;
import com.google.gson.JsonObject;
import com.lanravel.warrior.yueeyou.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.shadows.ShadowToast;

import stubs.Start;
import stubs.StubServer;

/** The base package: its config names no channel plugin, so SimpleUser and PayPlugin run. */
@RunWith(MockChannelTest.BasePackage.class)
public class MockChannelTest extends AppTestCase {
    /**
     * Start.Host asks basePackage(), and returning true selects the base package for every test in
     * this class.
     */
    public static class BasePackage extends Start.Host {
        public BasePackage(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected boolean basePackage() {
            return true;
        }
    }

    @Before
    public void forgetCalls() {
        // CallRecorder's records are static and outlive a test, so they are cleared here; without
        // that, the pay count checked at the end of the pay test would include earlier tests.
        CallRecorder.getRecords().clear();
    }

    private void loginAs(String account) throws Exception {
        // Reaches the account field through the root view of the dialog that shows the confirm
        // button, types the account, then confirms.
        startAndLogin();
        ((EditText) Start.find(findShown("确定").getRootView(), null, true)).setText(account);
        click("确定");
    }

    /**
     * Scans every stored order for the cp order id, so a missing order fails the test instead of
     * reading as unpaid.
     */
    private boolean paid(String cpOrderId) {
        for (JsonObject order : StubServer.orders.values()) {
            if (order.get("cp_order_id").getAsString().equals(cpOrderId)) {
                return order.get("paid").getAsBoolean();
            }
        }
        throw new AssertionError("no order " + cpOrderId);
    }

    @Test
    public void loginDialogSignsInWithTheAccountsMd5AndShowsTheFloatButton() throws Exception {
        loginAs("tester");
        // The stub server keys users by the MD5 of the typed account, not by the account itself.
        assertTrue(StubServer.users.containsKey(EncryptUtils.md5("tester")));
        assertTrue(output().contains("[engine] setSDKData"));
        View floatButton = findShown("SDK");
        floatButton.performClick();
        // After a login alone the summary names only pay and exit as missing, so login and
        // submitExtraData have both been recorded by then.
        assertEquals("以下接口没有被调用:[pay, exit]", ShadowToast.getTextOfLatestToast());

        RhUser.getInstance().logout();
        settle();
        assertEquals(View.GONE, floatButton.getVisibility());
        assertTrue(output().contains("[engine] doLogout"));
    }

    @Test
    public void cancelledLoginReportsFailure() throws Exception {
        startGame();
        engine("showSDKViewByData", "loginView", "");
        click("取消");
        assertTrue(output().contains("login fail"));
        // Cancelling must not reach the server's login path at all.
        assertFalse(output().contains("/api/user/login"));
    }

    @Test
    public void payDialogConfirmsCancelsOrIsDismissed() throws Exception {
        loginAs("payer");
        engine("showSDKViewByData", "submitExtendData", ROLE);
        // Replacing the last field o1 gives each pay its own cp order id; the fields 6 and 1 give
        // 6 times 1, which is 6 in the dialog.
        engine("showSDKViewByData", "checkOrder", ORDER.replace("o1", "c1"));
        assertTrue(dialogTexts().contains("商品: Gem"));
        assertTrue(dialogTexts().contains("价格: 6元"));
        click("确定");
        assertTrue(logs("danglechangweizhifu").contains("!!!!onSuccess!!!!!"));
        assertTrue(paid("c1"));
        game.verifyPurchaseFromServer("c1");
        assertTrue(output().contains("recharge success"));

        engine("showSDKViewByData", "checkOrder", ORDER.replace("o1", "c2"));
        click("取消");
        assertFalse(paid("c2"));
        assertTrue(logs("danglechangweizhifu").contains("!!!!onFai;!!!!!"));

        engine("showSDKViewByData", "checkOrder", ORDER.replace("o1", "c3"));
        // Dismissing the dialog, rather than clicking cancel, also has to report failure.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        settle();
        // A split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of failure lines: one from the cancel and one from the dismiss.
        assertEquals(2, logs("danglechangweizhifu").split("onFai;", -1).length - 1);
        // All three attempts are recorded under pay, whether confirmed, cancelled or dismissed.
        assertEquals(CallRecorder.getRecords().get("pay").size(), 3);
    }

    @Test
    public void exitDialogCancelsOrEndsTheGame() throws Exception {
        startGame();
        pressBack();
        assertTrue(dialogTexts().contains("模拟渠道sdk的退出界面. 确定要退出游戏吗?"));
        click("取消");
        assertFalse(game.isFinishing());
        pressBack();
        // Confirming must end the process with status 0, and assertExits catches that exit.
        assertExits(() -> click("确定"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void summaryTellsWhichRequiredCallsWereMade() throws Exception {
        startGame();
        // Cleared after startGame so the summary starts from no records at all.
        CallRecorder.getRecords().clear();
        assertEquals("没有调用记录", CallRecorder.getSummary());
        CallRecorder.record(new CallRecorder.CallEntry("login", ""));
        CallRecorder.record(new CallRecorder.CallEntry("exit", ""));
        // Of the four required calls, login and exit are recorded, so the summary names the other
        // two.
        assertEquals("以下接口没有被调用:[pay, submitExtraData]", CallRecorder.getSummary());
        CallRecorder.record(new CallRecorder.CallEntry("pay", ""));
        CallRecorder.record(new CallRecorder.CallEntry("submitExtraData", ""));
        assertEquals("必接的接口都已调用", CallRecorder.getSummary());
    }
}
