package com.fenrelia.union;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartupLoginTest extends PlatformTestCase {

    @Test
    public void initSdkAnswers11000() throws Exception {
        call("initSDK", "{}");
        assertEquals("", awaitCallback(11000));
    }

    @Test
    public void loginWithAccountAndPassword() throws Exception {
        String uid = server.addAccount("hero01", "secret1");
        call("showLogin", "{}");
        awaitDialog("btn_double_ok");
        click("btn_double_ok");
        awaitDialog("login_native");
        click("login_native");
        awaitDialog("btn_login");
        type("edt_username", "hero01");
        type("edt_psw", "secret1");
        click("btn_login");
        String payload = awaitCallback(11002);
        assertTrue(payload, payload.contains("userId=" + uid));
    }
}
