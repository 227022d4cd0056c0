/*
 * Drives login, payment and role reporting through the engine call showSDKViewByData, then checks
 * what reached the stub server, the engine and the channel: printed output, StubServer's kept
 * orders and role reports, dialogs, toasts and the danglechangweizhifu log. Pay and role steps
 * send submitExtendData before checkOrder. StubServer's orders and roleReports are static and
 * outlive each test, so tests read the newest entry or compare against a size taken first. Output
 * accumulates within a test, so repeated failures are counted rather than merely found.
 */
package com.lanravel.warrior.yueeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bignox.sdk.NoxSDKPlatform;
import com.dalsabex.DalsaBex;
import com.dalsabex.WebActivity;
import com.dalsabex.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.StubServer;

/** Login, pay and role data, driven by the engine's calls. */
public class LoginPayTest extends AppTestCase {

    /**
     * Counts non-overlapping literal occurrences. The text is quoted so that ';' and other pattern
     * characters match as written, and limit -1 keeps trailing empty pieces: count("ab", "xabyab")
     * splits into "x", "y", "" and gives 3 - 1 = 2.
     */
    private int count(String text, String in) {
        return in.split(Pattern.quote(text), -1).length - 1;
    }

    @Test
    public void yeshenLoginReachesTheEngineWithTheServersUser() throws Exception {
        // The server's tokens are Base64: the game server must get them as issued, not encoded twice.
        startAndLogin();
        // The game server's token check answers with the user as "userId", and the engine must
        // receive the first such id printed as its sdkUserName.
        Matcher checked = Pattern.compile("\"userId\":\"(\\d+)\"").matcher(output());
        assertTrue(checked.find());
        String token = DalsaBex.getInstance().getToken().getToken();
        assertTrue(output().contains("[engine] setSDKData {\"interface\":\"dl_long\",\"sdkLogined\":\"true\",\"sdkUserName\":\""
                + checked.group(1) + "\",\"userData\":\"31\",\"sdkState\":\"" + token + "\"}"));
        // The login must also leave a stored user that Utils.getLastUsers(19, 31) returns.
        assertFalse(Utils.getLastUsers(19, 31).isEmpty());
    }

    @Test
    public void refusedAuthShowsItsTipAndThenReportsLoginFailed() throws Exception {
        // The login answer carries regist_forbid 1 and its tip. The tip shows first, login fail is
        // reported only once the dialog is dismissed, and no token is kept.
        serverAnswer("/api/user/login", "regist_forbid", 1);
        serverAnswer("/api/user/login", "regist_forbid_tip", "新用户注册已关闭");
        startAndLogin();
        assertTrue(dialogTexts().contains("新用户注册已关闭"));
        assertFalse(output().contains("login fail"));
        click("确定");
        assertTrue(output().contains("login fail"));
        assertNull(DalsaBex.getInstance().getToken());

        // An error code with a description shows that description instead. The output still holds
        // the first failure, so the count must reach 2, and the engine never got any setSDKData.
        serverAnswer("/api/user/login", "regist_forbid", 0);
        serverAnswer("/api/user/login", "msg_code", 500);
        serverAnswer("/api/user/login", "msg_desc", "系统繁忙");
        engine("showSDKViewByData", "loginView", "");
        assertTrue(dialogTexts().contains("系统繁忙"));
        click("确定");
        assertEquals(2, count("login fail", output()));
        assertFalse(output().contains("[engine] setSDKData"));

        // A success answer whose token the stub game server never issued fails the token check, so
        // the engine is told sdkLogined false with no user name.
        serverAnswer("/api/user/login", "msg_code", 200);
        serverAnswer("/api/user/login", "token", "unknown-to-the-game-server");
        engine("showSDKViewByData", "loginView", "");
        assertTrue(output().contains("[engine] setSDKData {\"interface\":\"dl_long\",\"sdkLogined\":\"false\"}"));
    }

    @Test
    public void payWithoutLoginFailsBeforeAnyOrder() throws Exception {
        startGame();
        engine("showSDKViewByData", "submitExtendData", ROLE);
        engine("showSDKViewByData", "checkOrder", ORDER);
        // Without a login, the channel pay log reports onFai; and no /act/pay request reaches the
        // server.
        assertTrue(logs("danglechangweizhifu").contains("!!!!onFai;!!!!!"));
        assertFalse(output().contains("/act/pay"));
    }

    @Test
    public void payCreatesTheServerOrderThenTheChannelAnswers() throws Exception {
        startAndLogin();
        engine("showSDKViewByData", "submitExtendData", ROLE);
        engine("showSDKViewByData", "checkOrder", ORDER);
        // orders keeps insertion order, so its last value is the order this checkOrder created.
        JsonObject order = (JsonObject) StubServer.orders.values().toArray()[StubServer.orders.size() - 1];
        assertEquals("o1", order.get("cp_order_id").getAsString());
        assertEquals("6", order.get("amount").getAsString());
        // The channel consume gets the server's order id and the amount 6 as 600. Its default
        // answer 1510 logs onFai; and shows the toast checked below; with the result set to 0, the
        // same call logs onSuccess.
        assertTrue(output().contains("[nox] consume " + order.get("order_id").getAsString() + " 600 answers 1510"));
        assertTrue(logs("danglechangweizhifu").contains("!!!!onFai;!!!!!"));
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());

        NoxSDKPlatform.setConsumeResult(0);
        engine("showSDKViewByData", "checkOrder", ORDER);
        assertTrue(logs("danglechangweizhifu").contains("!!!!onSuccess!!!!!"));

        // The first comma-separated field of the order string becomes the server order's
        // product_id.
        engine("showSDKViewByData", "checkOrder", "p2,Gem,6,1");
        order = (JsonObject) StubServer.orders.values().toArray()[StubServer.orders.size() - 1];
        assertEquals("p2", order.get("product_id").getAsString());
    }

    @Test
    public void orderAnswersChangeForbidAndErrorStopBeforeTheChannel() throws Exception {
        startAndLogin();
        engine("showSDKViewByData", "submitExtendData", ROLE);
        // Both a pay change and a forbid are set; the change wins and WebActivity opens
        // pay_change_url.
        serverAnswer("/act/pay", "pay_change_status", 1);
        serverAnswer("/act/pay", "pay_change_url", "https://sdk-server.example/pay.html");
        serverAnswer("/act/pay", "pay_forbid", 1);
        serverAnswer("/act/pay", "pay_forbid_tip", "充值维护中");
        engine("showSDKViewByData", "checkOrder", ORDER);
        assertEquals("https://sdk-server.example/pay.html", nextStarted().getStringExtra(WebActivity.EXTRA_URL));

        // With only the forbid left, its tip shows and onFai; is logged once, after the dialog is
        // dismissed.
        serverAnswer("/act/pay", "pay_change_status", 0);
        engine("showSDKViewByData", "checkOrder", ORDER);
        assertTrue(dialogTexts().contains("充值维护中"));
        assertFalse(logs("danglechangweizhifu").contains("onFai;"));
        click("确定");
        assertEquals(1, count("onFai;", logs("danglechangweizhifu")));

        // An error code shows its description and adds a second onFai;. None of the three answers
        // reaches the channel consume.
        serverAnswer("/act/pay", "pay_forbid", 0);
        serverAnswer("/act/pay", "msg_code", 500);
        serverAnswer("/act/pay", "msg_desc", "订单创建失败");
        engine("showSDKViewByData", "checkOrder", ORDER);
        assertTrue(dialogTexts().contains("订单创建失败"));
        click("确定");
        assertEquals(2, count("onFai;", logs("danglechangweizhifu")));
        assertFalse(output().contains("[nox] consume"));
    }

    @Test
    public void roleDataReachesTheServerAndTheChannelOnlyWhenLoggedIn() throws Exception {
        startGame();
        // roleReports is shared across tests, so its size before the call is the baseline. Before
        // the notices are dismissed and initFinished is sent, no report is added.
        int reports = StubServer.roleReports.size();
        engine("showSDKViewByData", "submitExtendData", ROLE);
        assertEquals(reports, StubServer.roleReports.size());

        click("知道了");
        click("知道了");
        engine("showSDKViewByData", "initFinished", "");
        // Now a report with ROLE's fields arrives, which the stub accepts only with a token it
        // issued, and the channel receives the role as comma-joined game info.
        engine("showSDKViewByData", "submitExtendData", ROLE);
        Map<String, String> report = StubServer.roleReports.get(StubServer.roleReports.size() - 1);
        assertEquals("r1", report.get("role_id"));
        assertEquals("12", report.get("role_level"));
        assertEquals("3", report.get("server_id"));
        assertEquals("500", report.get("role_balance"));
        assertEquals("r1,Hero,12,3,Zone 3,男,未知", NoxSDKPlatform.getInstance().getLastGameInfo());
    }
}
