/*
 * Robolectric tests that drive the account screens through their views. Each test types into
 * fields by resource name, taps, and waits for the asynchronous reply. It then checks the 11002 or
 * 11004 callback to the game, the toast text, and the form fields the local stub server recorded.
 * External sign-ins are completed by feeding the started activity's request back into
 * KYPlatform.onActivityResult. Tests that point a ServerConfig page at a non-JSON file restore it
 * with init() in finally, so later tests see the normal URLs.
 */
package com.fenrelia.union;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.fenrelia.KYPlatform;
import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import example.ShadowGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, forgotten password, Facebook and Google login. */
public class AccountScreensTest extends PlatformTestCase {

    /**
     * A full registration must answer 11002 with a numeric userId and post the typed name and
     * email to /regPage.
     */
    @Test
    public void registerLogsTheNewAccountIn() throws Exception {
        openLoginScreen();
        click("btn_toregist");
        awaitDialog("btn_regist");
        type("edt_reg_username", "newhero1");
        type("edt_reg_psw", "pass11");
        type("edt_email", "newhero1@example.com");
        click("btn_regist");
        String payload = awaitCallback(11002);
        assertEquals(string("successful_registration"), toast());
        Map<String, String> reg = server.lastParams("/regPage");
        assertEquals("newhero1@example.com", reg.get("Email"));
        assertEquals("newhero1", reg.get("Username"));
        assertTrue(payload, uid(payload).matches("[0-9]+"));
        // The login flag is read directly, but the saved username is polled with waitFor.
        assertEquals("1", SharedPrefsUtil.get(activity, "isEyouLogin", "0"));
        waitFor("credentials saved", () -> "newhero1".equals(SharedPrefsUtil.get(activity, "username", "")));
    }

    /**
     * Three checks run in turn on one open dialog: an empty field, a bad email, then a taken name.
     * The first two toasts are asserted at once; the third is awaited.
     */
    @Test
    public void registerChecksItsFields() throws Exception {
        // Seeds the stub server so "taken1" already exists.
        server.addAccount("taken1", "pass11");
        openLoginScreen();
        click("btn_toregist");
        Dialog register = awaitDialog("btn_regist");
        type("edt_reg_username", "someone");
        // Only the name is filled, so the empty-content toast appears.
        click("btn_regist");
        assertEquals(string("content_can_not_be_empty"), toast());
        type("edt_reg_psw", "pass11");
        type("edt_email", "not-an-email");
        click("btn_regist");
        assertEquals(string("email_is_error"), toast());

        // The password typed earlier stays; only name and email change.
        type("edt_reg_username", "taken1");
        type("edt_email", "taken@example.com");
        click("btn_regist");
        waitFor("name taken", () -> string("username_already_exists").equals(toast()));
        assertTrue(register.isShowing());
        // A rejected name leaves the dialog open and sends no 11002.
        assertNull(callbackData(11002));

        // back returns to the login screen
        click("btn_back");
        awaitDialog("btn_login");
    }

    /**
     * regPage points at a static HTML file, so the reply cannot be parsed. The test expects the
     * network_error toast, the dialog still open, and no 11002.
     */
    @Test
    public void registerReplyThatIsNotJsonShowsItsToast() throws Exception {
        openLoginScreen();
        click("btn_toregist");
        Dialog register = awaitDialog("btn_regist");
        type("edt_reg_username", "newhero2");
        type("edt_reg_psw", "pass11");
        type("edt_email", "newhero2@example.com");
        ServerConfig.getInstance(activity).regPage = "privacy1.html";
        try {
            click("btn_regist");
            waitFor("failure", () -> string("network_error").equals(toast()));
        } finally {
            ServerConfig.getInstance(activity).init();
        }
        assertTrue(register.isShowing());
        assertNull(callbackData(11002));
    }

    /**
     * ShadowGallery records where the picture was inserted. The generated name must be ten digits
     * and the password six, neither starting with 0.
     */
    @Test
    @Config(shadows = ShadowGallery.class)
    public void fastRegisterSavesThePictureAndAsksForTheEmail() throws Exception {
        openLoginScreen();
        click("btn_toregist");
        Dialog register = awaitDialog("btn_registfast");
        click("btn_registfast");
        String name = ((TextView) register.findViewById(idOf("edt_reg_username"))).getText().toString();
        String password = ((TextView) register.findViewById(idOf("edt_reg_psw"))).getText().toString();
        assertTrue(name, name.matches("[1-9][0-9]{9}"));
        assertTrue(password, password.matches("[1-9][0-9]{5}"));

        // Accepting the picture prompt closes it and writes the picture under EyouPic in external
        // storage.
        Dialog picturePrompt = awaitDialog("positiveButton");
        click("positiveButton");
        assertFalse(picturePrompt.isShowing());
        File picture = new File(ShadowGallery.inserted);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "EyouPic"), picture.getParentFile());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(picture)) {
            assertEquals(2, in.read(head));
        }
        // The first two bytes must be the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);

        // The email field is empty, so registering opens the no-email prompt.
        register.findViewById(idOf("btn_regist")).performClick();
        idle(100);
        Dialog emailPrompt = awaitDialog("cancelButton");
        // Repeat taps on the same button id are spaced a second apart throughout these tests.
        aSecondLater();
        click("positiveButton");
        assertFalse(emailPrompt.isShowing());
        awaitCallback(11002);
        assertEquals(name, server.lastParams("/regPage").get("Username"));
        assertEquals(password, server.lastParams("/regPage").get("Password"));
        // Registering without an email posts an empty Email field, with the generated name and
        // password.
        assertEquals("", server.lastParams("/regPage").get("Email"));
    }

    /**
     * An unknown account gets the failure prefix plus a code, and the dialog stays. A registered
     * account gets the sent toast, the dialog closes, and the login screen returns.
     */
    @Test
    public void forgottenPasswordIsSentByEmail() throws Exception {
        openLoginScreen();
        click("forget_password");
        Dialog forget = awaitDialog("btn_forget_ok");
        type("edt_forget_username", "nobody");
        click("btn_forget_ok");
        assertEquals(string("content_can_not_be_empty"), toast());

        type("edt_forget_email", "nobody@example.com");
        aSecondLater();
        click("btn_forget_ok");
        waitFor("failure", () -> toast().startsWith(string("forget_password_fail")));
        assertTrue(forget.isShowing());

        // The account is created over HTTP, outside the UI under test.
        register("mailer1", "pass11", "mailer1@example.com");
        type("edt_forget_username", "mailer1");
        type("edt_forget_email", "mailer1@example.com");
        aSecondLater();
        click("btn_forget_ok");
        waitFor("sent", () -> string("forget_password_sent").equals(toast()));
        assertFalse(forget.isShowing());
        assertEquals("mailer1@example.com", server.lastParams("/getMyPwdPage").get("email"));
        awaitDialog("btn_login");
    }

    /**
     * The Facebook result is replayed as RESULT_OK. The server must see fb_id_0 and a profile
     * store with Client_id 10001. After a restart, showLogin must log the same uid in with no new
     * sign-in.
     */
    @Test
    public void facebookLoginAnswers11002AndComesBackOnTheNextStart() throws Exception {
        openChooser();
        click("login_google_fb");
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        KYPlatform.getPlatform().onActivityResult(r.requestCode, Activity.RESULT_OK, r.intent);
        String payload = awaitCallback(11002);
        String fbId = server.lastParams("/checkFacebookPage").get("fb_id_0");
        assertNotNull(fbId);
        waitFor("profile stored", () -> server.lastParams("/storeFacebookPage") != null
                && "10001".equals(server.lastParams("/storeFacebookPage").get("Client_id")));
        assertEquals("1", SharedPrefsUtil.get(activity, "isFacebookLogin", "0"));

        restartGame();
        call("showLogin", "{}");
        assertEquals(uid(payload), uid(awaitCallback(11002)));
    }

    /**
     * A cancelled Facebook result sends no 11002 and leaves the chooser showing.
     */
    @Test
    public void facebookCancelKeepsTheChooser() throws Exception {
        Dialog chooser = openChooser();
        click("login_google_fb");
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        KYPlatform.getPlatform().onActivityResult(r.requestCode, Activity.RESULT_CANCELED, r.intent);
        idle(500);
        assertNull(callbackData(11002));
        assertTrue(chooser.isShowing());
    }

    /**
     * A missing graph path gives a 404, and baseUrl itself gives a reply without data. Both show a
     * "facebook error" toast and keep the chooser open.
     */
    @Test
    public void facebookIdsNotFoundOrWithoutDataShowTheirToast() throws Exception {
        Dialog chooser = openChooser();
        ServerConfig config = ServerConfig.getInstance(activity);
        try {
            config.graphIdsUrl = config.baseUrl + "ids_down";
            facebookSignIn();
            waitFor("404", () -> toast() != null && toast().startsWith("facebook error") && toast().contains("404"));
            aSecondLater();
            config.graphIdsUrl = config.baseUrl;
            facebookSignIn();
            waitFor("no data", () -> toast().startsWith("facebook error") && toast().contains("data"));
        } finally {
            config.init();
        }
        assertTrue(chooser.isShowing());
        assertNull(callbackData(11002));
    }

    @Test
    public void googleLoginAnswers11002AndComesBackOnTheNextStart() throws Exception {
        openChooser();
        click("login_google");
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, r.requestCode);
        KYPlatform.getPlatform().onActivityResult(r.requestCode, Activity.RESULT_OK, r.intent);
        String payload = awaitCallback(11002);
        String uid = uid(payload);
        assertTrue(server.lastParams("/googleLoginPage").get("usermail").endsWith("@localhost"));
        assertEquals("1", SharedPrefsUtil.get(activity, "isGoogleLogin", "0"));
        waitFor("device info", () -> server.lastParams("/pushHdInfoPage") != null
                && uid.equals(server.lastParams("/pushHdInfoPage").get("userid")));

        // After a restart, the Google result is replayed again and must log in the same uid.
        restartGame();
        call("showLogin", "{}");
        r = shadowOf(activity).getNextStartedActivityForResult();
        KYPlatform.getPlatform().onActivityResult(r.requestCode, Activity.RESULT_OK, r.intent);
        assertEquals(uid, uid(awaitCallback(11002)));
    }

    /**
     * A cancelled Google result with a null intent shows link_error and keeps the chooser open.
     */
    @Test
    public void googleSignInFailureShowsItsToast() throws Exception {
        Dialog chooser = openChooser();
        click("login_google");
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        KYPlatform.getPlatform().onActivityResult(r.requestCode, Activity.RESULT_CANCELED, null);
        idle(100);
        assertEquals(string("link_error"), toast());
        assertTrue(chooser.isShowing());
        assertNull(callbackData(11002));
    }

    /**
     * A Google login reply that is not JSON answers 11004 instead of 11002.
     */
    @Test
    public void googleLoginReplyThatIsNotJsonAnswers11004() throws Exception {
        Dialog chooser = openChooser();
        ServerConfig.getInstance(activity).googleLoginPage = "privacy1.html";
        try {
            click("login_google");
            ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
            KYPlatform.getPlatform().onActivityResult(r.requestCode, Activity.RESULT_OK, r.intent);
            awaitCallback(11004);
        } finally {
            ServerConfig.getInstance(activity).init();
        }
        assertTrue(chooser.isShowing());
        assertNull(callbackData(11002));
    }

    /** Taps Facebook on the chooser and signs in. */
    private void facebookSignIn() {
        click("login_google_fb");
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        KYPlatform.getPlatform().onActivityResult(r.requestCode, Activity.RESULT_OK, r.intent);
    }

    /** Registers through the server, as another device would. */
    private void register(String name, String password, String email) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL("http://127.0.0.1:28080/regPage").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("Username=" + name + "&Password=" + password + "&Email=" + email
                + "&Os=1&Client_id=10001&Client_secret=stub-client-secret").getBytes("UTF-8"));
        // Reading the response code sends the request; closing the input stream then releases the
        // connection.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** The userId of an 11002 payload. */
    private static String uid(String payload) {
        // Keeps only the userId value, e.g. "a=1&userId=42&b=2" gives "42". A payload with no
        // userId fails to match and is returned unchanged.
        return payload.replaceAll("(^|.*&)userId=([^&]*).*", "$2");
    }
}
