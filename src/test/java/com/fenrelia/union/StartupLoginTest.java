/*
 * Tests start-up and login through the shared harness. It covers the first server calls and the
 * switches they store, password login with its signed payload and error toasts, remembered login
 * across restartGame, logout, the device-info upload, the update dialogs, back-key steps between
 * the login screens and the privacy page, the splash video and the float view. Each test acts on
 * the activity and mock server that PlatformTestCase provides. Outcomes are read from callback
 * codes, server.lastParams, dialogs found by view id and SharedPrefsUtil. Tests that change the
 * server's update answer reset it to 1.0 without force in finally, so that the update stays unset
 * for later tests.
 */
package com.fenrelia.union;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;
import android.widget.TextView;

import com.zalbezo.gp.floats.FloatLayout;
import com.zalbezo.gp.ui.SplashView;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartupLoginTest extends PlatformTestCase {


    @Test
    public void initSdkAnswers11000() throws Exception {
        call("initSDK", "{}");
        // initSDK answers with callback code 11000 and empty data.
        assertEquals("", awaitCallback(11000));
    }

    @Test
    public void startUpChecksTheServerAndStoresTheSwitches() {
        // server-URL check -> update check (feature switches) ; client info (companion app)
        waitFor("update check", () -> "1".equals(SharedPrefsUtil.get(activity, "isShowContact", "")));
        // The update check went to /upgradePage carrying the game id, version 4.4.0 and the
        // package name as currentbuildid.
        Map<String, String> upgrade = server.lastParams("/upgradePage");
        assertEquals("10001", upgrade.get("gameid"));
        assertEquals("4.4.0", upgrade.get("version"));
        assertEquals(activity.getPackageName(), upgrade.get("currentbuildid"));
        // isShowFloat comes from the same update check, so once isShowContact is 1 it can be read
        // without waiting.
        assertEquals("1", SharedPrefsUtil.get(activity, "isShowFloat", ""));
        // The client-info answer is separate and may come later, so appurl is waited for on its
        // own.
        waitFor("client info", () -> "com.zalbezo.app".equals(SharedPrefsUtil.get(activity, "appurl", "")));
    }

    @Test
    public void loginWithAccountAndPassword() throws Exception {
        // addAccount returns the uid the server gives the account, and that uid must appear in the
        // 11002 payload.
        String uid = server.addAccount("hero01", "secret1");
        String payload = logIn("hero01", "secret1");
        assertTrue(payload, payload.contains("userId=" + uid));
        Map<String, String> fields = fields(payload);
        // sign is the md5 of timestamp, uid and the login key string joined in that order; for
        // example, timestamp 1700 and uid 7 hash "17007YOUR_LOGIN_KEY".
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
        // With the password left empty, login is refused by the username_pwd_not_null toast.
        click("btn_login");
        assertEquals(string("username_pwd_not_null"), toast());

        type("edt_psw", "wrong");
        click("btn_login");
        // A wrong password answers 11004 with empty data, shows password_is_error, sends no 11002
        // and keeps the dialog open for another try.
        assertEquals("", awaitCallback(11004));
        assertEquals(string("password_is_error"), toast());
        assertNull(callbackData(11002));
        assertTrue(dialog().isShowing());

        type("edt_username", "nobody");
        click("btn_login");
        // The unknown-user toast is checked with waitFor instead of being read at once.
        waitFor("no such user", () -> string("the_user_name_is_not_registered").equals(toast()));
    }

    @Test
    public void rememberedAccountLogsInByItselfOnTheNextStart() throws Exception {
        String uid = server.addAccount("hero03", "secret3");
        openLoginScreen();
        type("edt_username", "hero03");
        type("edt_psw", "secret3");
        // btn_select2 is clicked before login; the test then waits for a non-empty stored
        // password, which is what lets the next start log in by itself.
        click("btn_select2");
        click("btn_login");
        awaitCallback(11002);
        waitFor("password saved", () -> !"".equals(SharedPrefsUtil.get(activity, "password", "")));

        restartGame();
        call("showLogin", "{}");
        String payload = awaitCallback(11002);
        assertTrue(payload, payload.contains("userId=" + uid));
        // The automatic login sends the remembered username to /authorizePage.
        assertEquals("hero03", server.lastParams("/authorizePage").get("Username"));
    }

    @Test
    public void logoutAnswers11008AndShowsTheLoginScreenAgain() throws Exception {
        server.addAccount("hero04", "secret4");
        openLoginScreen();
        type("edt_username", "hero04");
        type("edt_psw", "secret4");
        click("btn_select2");
        click("btn_login");
        awaitCallback(11002);
        // Callbacks from the first login are cleared so that the 11002 checks below only see what
        // follows logout.
        callbacks.clear();

        call("loginOut", "{}");
        assertEquals("", awaitCallback(11008));
        awaitDialog("login_native");
        // Logout shows the chooser (login_native) again and must not log straight back in.
        assertNull(callbackData(11002));

        // the next start no longer logs in by itself
        restartGame();
        call("showLogin", "{}");
        awaitDialog("login_native");
        // A further second of idle time gives any automatic login the chance to send 11002 before
        // the check that none came.
        idle(1000);
        assertNull(callbackData(11002));
    }

    @Test
    public void deviceInfoIsUploadedAfterLogin() throws Exception {
        String uid = server.addAccount("hero05", "secret5");
        logIn("hero05", "secret5");
        // The upload can follow login after a delay, so the test waits for a /pushHdInfoPage
        // request with this uid; the null check covers the time before any request arrives.
        waitFor("device info", () -> server.lastParams("/pushHdInfoPage") != null
                && uid.equals(server.lastParams("/pushHdInfoPage").get("userid")));
        Map<String, String> info = server.lastParams("/pushHdInfoPage");
        assertEquals("hero05", info.get("username"));
        assertEquals("10001", info.get("gameid"));
        // devicetype is expected as 2 and the MAC field must be present; the username is also
        // saved in preferences.
        assertEquals("2", info.get("devicetype"));
        assertNotNull(info.get("android_mac_address"));
        assertEquals("hero05", SharedPrefsUtil.get(activity, "username", ""));
    }

    @Test
    public void startUpFallsBackToTheSecondServer() throws Exception {
        // urllist0 points at an address the mock server does not serve, so start-up has to succeed
        // through another entry. Clearing isShowContact makes the wait prove that a fresh update
        // check happened.
        SharedPrefsUtil.put(activity, "urllist0", "http://127.0.0.1:1/");
        SharedPrefsUtil.put(activity, "isShowContact", "");
        restartGame();
        waitFor("update check", () -> "1".equals(SharedPrefsUtil.get(activity, "isShowContact", "")));
    }

    @Test
    public void forcedUpdateLeavesOnlyTheUpdateButton() throws Exception {
        try {
            // A forced 5.0 update hides update_negative and ignores back, and update_positive
            // opens the Play Store page.
            server.setUpdate("5.0", true);
            restartGame();
            Dialog update = awaitDialog("update_positive");
            assertEquals("Version 5.0 is out.", ((TextView) find("update_message")).getText().toString());
            assertEquals(View.GONE, find("update_negative").getVisibility());
            // onBackPressed is called on the dialog directly, and a forced update must stay
            // showing.
            update.onBackPressed();
            assertTrue(update.isShowing());
            click("update_positive");
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
            assertEquals("com.android.vending", market.getPackage());
        } finally {
            // Reset to 1.0 without force so that later restarts show no update dialog.
            server.setUpdate("1.0", false);
        }
    }

    @Test
    public void optionalUpdateCanBeClosed() throws Exception {
        try {
            // 4.4.1 is above the 4.4.0 that start-up sends, so an optional update is offered;
            // closing it starts nothing and leaves initSDK working.
            server.setUpdate("4.4.1", false);
            restartGame();
            Dialog update = awaitDialog("update_negative");
            click("update_negative");
            assertFalse(update.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
            call("initSDK", "{}");
            assertEquals("", awaitCallback(11000));
        } finally {
            server.setUpdate("1.0", false);
        }
    }

    @Test
    public void backKeyStepsBackFromRegisterToLoginToTheChooser() throws Exception {
        openLoginScreen();
        click("btn_toregist");
        Dialog register = awaitDialog("btn_regist");
        // Each back press closes the front dialog and shows the one before it: register, then
        // login, then the chooser.
        pressBack();
        assertFalse(register.isShowing());
        Dialog login = awaitDialog("btn_login");

        pressBack();
        assertFalse(login.isShowing());
        Dialog chooser = awaitDialog("login_native");

        // On the chooser, back does not close anything but asks with exit_login_tip; even its
        // positive button leaves the chooser open and sends no 11004.
        pressBack();
        assertTrue(chooser.isShowing());
        assertEquals(string("exit_login_tip"), ((TextView) find("app_dialog_title")).getText().toString());
        click("app_dialog_positive");
        assertTrue(chooser.isShowing());
        assertNull(callbackData(11004));
    }

    @Test
    public void backKeyStepsThePrivacyPageBackOnePage() throws Exception {
        call("showLogin", "{}");
        awaitDialog("btn_double_ok");
        // ll_userteam1 on the first screen that showLogin offers opens the privacy page in the
        // web_molpay WebView.
        click("ll_userteam1");
        Dialog privacy = awaitDialog("btn_cancel");
        WebView page = find("web_molpay");
        // Three pages are pushed into the history so there is a page to go back to; one back press
        // must cause exactly one goBack and keep the dialog open.
        for (int i = 1; i <= 3; i++) {
            shadowOf(page).pushEntryToHistory("http://127.0.0.1:28080/privacy" + i + ".html");
        }
        pressBack();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(privacy.isShowing());
    }

    /** A press of the back key: down to the dialog in front, up to the one in front after it. */
    private void pressBack() {
        // dialog() is read again before the up event because the down event may already have
        // changed which dialog is in front; each idle lets that change happen.
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
    }

    @Test
    public void splashShowsAndClosesOnEveryStart() {
        // Over two starts in a row, each must show a splash built on the current activity and
        // close it within 3.5 seconds of idle time.
        for (int start = 1; start <= 2; start++) {
            Dialog splash = splashDialog();
            assertNotNull("splash of start " + start, splash);
            // The splash context wraps the activity, so its base context tells whether it was
            // built for this start's activity and not an earlier one.
            assertEquals(activity, ((ContextWrapper) splash.getContext()).getBaseContext());
            idle(3500);
            assertFalse(splash.isShowing());
            restartGame();
        }
    }

    @Test
    public void splashShownByTheGameShowsAndTellsItsListenerItEnded() {
        // The start-up splash is left to close first, so that dialog() afterwards returns the
        // splash shown here.
        idle(3500);
        SplashView.show(activity, true);
        assertTrue(dialog().isShowing());
        int[] ended = {0};
        SplashView.show(activity, () -> ended[0]++);
        // Completion of the video closes the splash and runs the listener once.
        shadowOf((VideoView) find("videoview")).getOnCompletionListener().onCompletion(null);
        assertFalse(dialog().isShowing());
        assertEquals(1, ended[0]);

        restartGame();
        idle(3500);
        SplashView.show(activity, () -> ended[0]++);
        Dialog splash = dialog();
        assertEquals(activity, ((ContextWrapper) splash.getContext()).getBaseContext());
        // After a restart, an error from the video closes the splash the same way and brings the
        // count to 2.
        shadowOf((VideoView) find("videoview")).getOnErrorListener().onError(null, 1, 0);
        assertFalse(splash.isShowing());
        assertEquals(2, ended[0]);
    }

    @Test
    public void floatShowsOnTheNextStartsOnceSwitchedOn() {
        // isShowFloat must be stored first; only the starts after that show the float, so starts 2
        // and 3 are checked.
        waitFor("switches", () -> "1".equals(SharedPrefsUtil.get(activity, "isShowFloat", "")));
        for (int start = 2; start <= 3; start++) {
            restartGame();
            ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
            // The float must be a FloatLayout among the window manager's views whose context is
            // this start's activity, not a view left over from an earlier start.
            assertTrue("float of start " + start, windows.getViews().stream().anyMatch(v -> v instanceof FloatLayout && v.getContext() == activity));
        }
    }

    /**
     * Returns the first showing dialog that holds the videoview id, looked up by name through
     * MResource, or null when there is none.
     */
    private Dialog splashDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(MResource.getIdByName(activity, "id", "videoview")) != null) {
                return d;
            }
        }
        return null;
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
