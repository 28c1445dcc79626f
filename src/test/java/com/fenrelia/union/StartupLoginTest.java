package com.fenrelia.union;

import android.app.Activity;

import com.fenrelia.KYPlatform;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartupLoginTest extends PlatformTestCase {

    /** SharedPrefsUtil keeps the first test's prefs in a static: start and end each test with the fresh ones. */
    @Rule
    public final ExternalResource freshPrefs = new ExternalResource() {
        @Override
        protected void before() throws Exception {
            Field prefs = SharedPrefsUtil.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
        }

        @Override
        protected void after() {
            try {
                before();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    };

    @Test
    public void initSdkAnswers11000() throws Exception {
        call("initSDK", "{}");
        assertEquals("", awaitCallback(11000));
    }

    @Test
    public void startUpChecksTheServerAndStoresTheSwitches() {
        // server-URL check -> update check (feature switches) ; client info (companion app)
        waitFor("update check", () -> "1".equals(SharedPrefsUtil.get(activity, "isShowContact", "")));
        Map<String, String> upgrade = server.lastParams("/upgradePage");
        assertEquals("10001", upgrade.get("gameid"));
        assertEquals("4.4.0", upgrade.get("version"));
        assertEquals(activity.getPackageName(), upgrade.get("currentbuildid"));
        assertEquals("1", SharedPrefsUtil.get(activity, "isShowFloat", ""));
        waitFor("client info", () -> "com.zalbezo.app".equals(SharedPrefsUtil.get(activity, "appurl", "")));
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
        Map<String, String> fields = fields(payload);
        assertEquals(XQSDKPlatform.md5(fields.get("timestamp") + uid + "YOUR_LOGIN_KEY"), fields.get("sign"));
        assertEquals("2001", fields.get("sdk_id"));
        assertEquals("100", fields.get("gcid"));
        assertEquals("100", fields.get("kcid"));
        assertEquals("4.4.0", fields.get("sh_ver"));
        assertEquals("1", fields.get("ky_id"));
        assertEquals(string("login_success"), toast());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        server.addAccount("hero02", "secret2");
        openLoginScreen();
        type("edt_username", "hero02");
        click("btn_login");
        assertEquals(string("username_pwd_not_null"), toast());

        type("edt_psw", "wrong");
        click("btn_login");
        assertEquals("", awaitCallback(11004));
        assertEquals(string("password_is_error"), toast());
        assertNull(callbackData(11002));
        assertTrue(dialog().isShowing());

        type("edt_username", "nobody");
        click("btn_login");
        waitFor("no such user", () -> string("the_user_name_is_not_registered").equals(toast()));
    }

    private void openLoginScreen() throws Exception {
        call("showLogin", "{}");
        awaitDialog("btn_double_ok");
        click("btn_double_ok");
        awaitDialog("login_native");
        click("login_native");
        awaitDialog("btn_login");
    }

    /** The 11002 payload "k=v&k=v" as a map. */
    private static Map<String, String> fields(String payload) {
        Map<String, String> map = new HashMap<>();
        for (String pair : payload.split("&")) {
            int eq = pair.indexOf('=');
            map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }
}
