/*
 * Checks logout, account switch, the account center and forwarded login through RhUser, plus the
 * Nox platform's own logout, on a game started by AppTestCase. Logins are counted by the engine's
 * setSDKData lines in the captured output, so each successful login adds one.
 */
package com.lanravel.warrior.yueeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bignox.sdk.NoxSDKPlatform;
import com.dalsabex.DalsaBex;
import com.dalsabex.WebActivity;
import com.dalsabex.plugin.RhUser;

import org.junit.Test;

import java.util.regex.Pattern;

/** Logout, account switch, account center and custom login through RhUser, and Nox's own logout. */
public class AccountTest extends AppTestCase {

    private int logins() {
        // Splitting on the quoted marker with limit -1 gives one more piece than there are
        // matches.
        return output().split(Pattern.quote("[engine] setSDKData"), -1).length - 1;
    }

    @Test
    public void logoutTellsTheServerTheEngineAndTheChannel() throws Exception {
        startAndLogin();
        RhUser.getInstance().logout();
        settle();
        assertNull(DalsaBex.getInstance().getToken());
        assertTrue(output().contains("[engine] doLogout"));
        assertTrue(output().contains("[server] /api/user/logout"));
        // (?s) lets .* cross line breaks, while [^\n]* keeps the check to the logout line itself,
        // which must carry msg_code 200.
        assertTrue(output().matches("(?s).*/api/user/logout [^\n]*msg_code\":200.*"));
    }

    @Test
    public void switchAccountAndNoxsOwnLogoutLogInAgain() throws Exception {
        startAndLogin();
        RhUser.getInstance().switchLogin();
        settle();
        assertTrue(output().contains("[engine] doLogout"));
        // A switch logs out and then in again: one login from startAndLogin plus one more.
        assertEquals(2, logins());

        NoxSDKPlatform.getInstance().userLogout();
        settle();
        // Nox's own logout also ends in a fresh login, the third.
        assertEquals(3, logins());
    }

    @Test
    public void accountCenterNeedsLoginAndForwardedLoginOpensTheWebPage() throws Exception {
        // Changes the server's init answer before the game starts; the forwarded login below then
        // opens WebActivity.
        serverAnswer("/api/common/init", "change_login_status", 1);
        startGame();
        RhUser.getInstance().showAccountCenter();
        assertTrue(logs("DalsaBex").contains("showAccountCenter 用户未登录"));
        RhUser.getInstance().login("{\"server\":1}");
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
        RhUser.getInstance().switchLogin();
        assertEquals("https://sdk-server.example/login.html", nextStarted().getStringExtra(WebActivity.EXTRA_URL));
    }
}
