/*
 * Drives the platform end to end under Robolectric. Each test logs a fresh player in and usually
 * reports a role, which makes the SDK answer with callback 552. It then taps the float button,
 * menu items, dialog buttons and web-page script bridges. It checks what the screens show, the
 * parameters the server last received, shared preferences and the recorded callbacks. The static
 * counters `players` and `menuOpened` are shared by all test methods, and guarded taps are spaced
 * out through `openMenu` and `pastClickGuard`, because taps too close together are dropped.
 * Windows are found through the shadow window manager's view list, and pages through the WebView
 * shadow's last loaded URL and JavaScript interface.
 */
package com.fenrelia.union;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.fenrelia.KYPlatform;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.floats.FloatLayout;
import com.zalbezo.gp.floats.FloatWebLayout;
import com.zalbezo.gp.ui.ProgressWheel;
import com.zalbezo.gp.ui.FloatShareDialog;
import com.zalbezo.gp.utils.FacebookShare;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import example.ShadowGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that follow a login and the role: SDK buttons, the float and its menu, gifts, chat, TV, share. */
public class FloatMenuTest extends PlatformTestCase {
    /**
     * Role JSON for server s1 and role r1, passed to the platform calls. Tests then expect s1 and
     * r1 in the serverid and roleid parameters the server receives.
     */
    private static final String ROLE = "{\"serverId\":\"s1\",\"roleUid\":\"r1\"}";
    /**
     * Incremented by `login` to build account names (player1, player2, …). It is static because
     * JUnit creates a new instance per test method, and each name must stay unique.
     */
    private static int players;
    /**
     * Wall-clock millis of the last float tap made by `openMenu`. It is static so the wait in
     * `openMenu` also covers a tap made by the previous test method.
     */
    private static long menuOpened;

    @Test
    public void sdkButtonsActivateAndGiveTheFloatTheRole() throws Exception {
        // No role is reported yet, so the menu shows only the contact entry, not the account or
        // Facebook entries.
        String uid = login();
        View menu = openMenu();
        assertEquals(View.VISIBLE, menu.findViewById(id("ll_float_contect")).getVisibility());
        assertEquals(View.GONE, menu.findViewById(id("ll_float_account")).getVisibility());
        assertEquals(View.GONE, menu.findViewById(id("ll_float_facebook")).getVisibility());
        // Waits past the one-second click guard so the contact item's guarded tap is not dropped.
        pastClickGuard();
        item(menu, "ll_float_contect");
        // The chat page loads only after the `/getToken` answer comes back, hence `waitFor` rather
        // than a direct check. With no role yet, that request carries 0 for both serverid and
        // roleid.
        waitFor("chat", () -> loadedUrl(dialog()).startsWith("https://im.example/player/"));
        Map<String, String> token = server.lastParams("/getToken");
        assertEquals("0|0", token.get("serverid") + "|" + token.get("roleid"));
        // The userid sent is the value stored under "limsdkuid", compared as it stands rather than
        // against the uid `login` returned.
        assertEquals(SharedPrefsUtil.get(activity, "limsdkuid", ""), token.get("userid"));

        // Reporting the role turns the 552 callback into a JSON string of switches. The exact
        // string comparison also pins the key order.
        enterRole();
        assertEquals("{\"code\":552,\"facebook\":\"1\",\"fivestart\":\"1\",\"gamelive\":\"1\",\"payshow\":\"1\"}",
                callbackData(552));
        // The info-page request carries the role's server and role ids, the login's uid, and the
        // stored "advertId" as advertiserid.
        Map<String, String> sent = server.lastParams("/activeInfoPage");
        assertEquals("s1|r1|" + uid, sent.get("serverid") + "|" + sent.get("roleid") + "|" + sent.get("uid"));
        assertEquals(SharedPrefsUtil.get(activity, "advertId", ""), sent.get("advertiserid"));
        // Entering the role also shows the board dialog, whose page is the bbs index with a secret
        // query.
        assertTrue(loadedUrl(dialog()).startsWith("https://h5kr.portal.example/home/bbs/index?secret="));
        // After the role the menu swaps the contact entry for the account and Facebook entries.
        // Exactly one FloatLayout stays, so reporting the role adds no second float.
        menu = openMenu();
        assertEquals(View.VISIBLE, menu.findViewById(id("ll_float_account")).getVisibility());
        assertEquals(View.GONE, menu.findViewById(id("ll_float_contect")).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(id("ll_float_facebook")).getVisibility());
        assertEquals(1, floats(FloatLayout.class));
    }

    @Test
    public void boardClosedForTheDayStaysAwayTillMidnight() throws Exception {
        enterGame();
        Dialog board = dialog();
        WebView page = board.findViewById(id("web_molpay"));
        // First checks that the back key steps the board's history back one page instead of
        // closing it.
        pressBackOnAThirdPage(board, page);
        // `androidDayClose` stores "dayClosetime" and `closeJs` then dismisses the board.
        js(page, "androidDayClose");
        js(page, "closeJs");
        assertFalse(board.isShowing());
        // The stored time must lie within the next 24 hours and fall on 00:00:00 local time. The
        // sum of hour, minute and second is 0 only when all three are 0. Closing at 15:20, for
        // example, stores the next midnight, 8 h 40 min ahead.
        long until = (Long) SharedPrefsUtil.get(activity, "dayClosetime", 0L);
        long left = until - System.currentTimeMillis();
        assertTrue(left > 0 && left <= 24 * 3600 * 1000L);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(until);
        assertEquals(0, day.get(Calendar.HOUR_OF_DAY) + day.get(Calendar.MINUTE) + day.get(Calendar.SECOND));

        // Reporting the role again before that midnight shows no new board: the latest dialog is
        // still the dismissed one.
        enterRole();
        assertSame(board, dialog());
    }

    @Test
    public void floatMenuItemsOpenTheirScreens() throws Exception {
        enterGame();
        // With the app not installed, the item opens the store's details link for its package.
        // Once `installPackage` registers that package, the same item launches the app itself.
        item(openMenu(), "ll_float_app");
        Intent store = awaitStarted();
        assertEquals("market://details?id=com.zalbezo.app", store.getDataString());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.zalbezo.app";
        shadowOf(activity.getPackageManager()).installPackage(app);
        item(openMenu(), "ll_float_app");
        assertEquals("com.zalbezo.app", awaitStarted().getComponent().getPackageName());

        // The cafe item opens a web dialog on the bbs pages, and the share item opens the share
        // screen, which its back button closes.
        item(openMenu(), "ll_float_cafe");
        assertTrue(loadedUrl(awaitDialog("web_molpay")).startsWith("https://h5kr.portal.example/home/bbs/"));
        item(openMenu(), "ll_float_share");
        awaitDialog("float_share_tw");
        click("float_share_back");
        // The share and back taps came within the last second, so this waits before the guarded
        // Facebook item.
        pastClickGuard();
        item(openMenu(), "ll_float_facebook");
        awaitDialog("gift_container");
        click("gift_close");
        View menu = openMenu();
        // For a player who is not a tour player the bind entry is hidden. The main button is
        // tapped before the next `openMenu`.
        assertEquals(View.GONE, menu.findViewById(id("ll_float_bind")).getVisibility());
        menu.findViewById(id("ll_float_main_btn")).performClick();
        // With "istour" set to "1" the bind entry is reachable and opens the bind dialog.
        SharedPrefsUtil.put(activity, "istour", "1");
        item(openMenu(), "ll_float_bind");
        awaitDialog("tv_bind_ok");

        // The setting item asks to hide the float: cancel keeps the FloatLayout window, ok removes
        // it.
        item(openMenu(), "ll_float_setting");
        click("im_hide_cancel");
        assertEquals(1, floats(FloatLayout.class));
        item(openMenu(), "ll_float_setting");
        click("im_hide_ok");
        assertEquals(0, floats(FloatLayout.class));
    }

    @Test
    public void userCentreItemsOpenTheirScreens() throws Exception {
        String uid = enterGame();
        item(openMenu(), "ll_float_account");
        Dialog centre = awaitDialog("im_phone");
        // The phone and password dialogs open from the centre. After `idle(300)`, `find` still
        // reaches their fields, which shows no chat page was laid over them.
        clickIn(centre, "im_phone");
        awaitDialog("et_phone");
        idle(300);
        assertNotNull("bind phone, with no chat on top", find("et_phone"));
        click("im_phone_back");
        clickIn(centre, "im_mima");
        awaitDialog("et_oldpwd");
        idle(300);
        assertNotNull("change password, with no chat on top", find("et_oldpwd"));
        click("im_phone_back");
        // Each of the following centre items is a guarded tap, so the test waits past the guard
        // before each one.
        pastClickGuard();
        clickIn(centre, "im_contest");
        waitFor("chat", () -> loadedUrl(dialog()).startsWith("https://im.example/player/"));
        Map<String, String> sent = server.lastParams("/getToken");
        // With the role reported, the chat's token request now carries the uid, s1 and r1 instead
        // of zeros.
        assertEquals(uid + "|s1|r1", sent.get("userid") + "|" + sent.get("serverid") + "|" + sent.get("roleid"));
        pastClickGuard();
        clickIn(centre, "im_topup");
        // The top-up page opens in its own dialog while the user centre stays showing beneath it.
        waitFor("top-up", () -> loadedUrl(dialog()).startsWith("https://events.sdk-host.example/center?secret="));
        assertTrue(centre.isShowing());
    }

    @Test
    public void facebookGiftScreenSharesForTheGift() throws Exception {
        String uid = enterGame();
        pastClickGuard();
        // Opens the gift screen directly through the platform call with `ROLE`, rather than
        // through the menu.
        call("showFaceBookGift", ROLE);
        Dialog gift = awaitDialog("gift_container");
        // The gift container holds three entries: share, invite and like.
        assertEquals(3, ((ViewGroup) gift.findViewById(id("gift_container"))).getChildCount());
        TextView share = gift.findViewById(id("img_gift_has_sended"));
        // The share button's text becomes "share_gift_send" only after the server reports a share
        // event, so the test waits for it.
        waitFor("share event", () -> string("share_gift_send").equals(share.getText().toString()));
        // The direction icon opens an explanation dialog with a fixed text, which its close button
        // dismisses.
        gift.findViewById(id("img_activite_direction")).performClick();
        assertEquals("Share once a day to receive the gift in your mailbox.",
                ((TextView) awaitDialog("share_explain_text").findViewById(id("share_explain_text"))).getText());
        click("share_explain_close");

        // Each share tap starts the share screen for a result, and the test forwards that result
        // through `KYPlatform`. A cancelled result only shows a toast.
        share.performClick();
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        KYPlatform.getPlatform().onActivityResult(dialog.requestCode, Activity.RESULT_CANCELED, dialog.intent);
        assertEquals("Publish cancelled", toast());
        // The second share is a guarded tap within a second of the first, hence the wait.
        pastClickGuard();
        share.performClick();
        dialog = shadowOf(activity).getNextStartedActivityForResult();
        // An OK result sends `/fbSharePage` with sendpack and shareid 1 plus the uid and role. The
        // button then reads "share_gift_hadsend".
        KYPlatform.getPlatform().onActivityResult(dialog.requestCode, Activity.RESULT_OK, dialog.intent);
        waitFor("gift sent", () -> string("share_gift_hadsend").equals(share.getText().toString()));
        Map<String, String> sent = server.lastParams("/fbSharePage");
        assertEquals("1|1|" + uid + "|s1|r1", sent.get("sendpack") + "|" + sent.get("shareid") + "|"
                + sent.get("uid") + "|" + sent.get("serverid") + "|" + sent.get("roleid"));
    }

    @Test
    public void inviteAndLikeGiftsWorkWithoutAShareEvent() throws Exception {
        enterGame();
        // The share event is switched off here, and the finally block switches it back on so later
        // tests get the server's normal answer.
        server.setShareEvent(false);
        try {
            pastClickGuard();
            call("showFaceBookGift", ROLE);
            Dialog gift = awaitDialog("gift_container");
            // With no share event, opening the screen shows the "has_no_share_event" toast.
            // Tapping share shows it again and leaves the screen open. The toast is reset in
            // between so the second wait sees a new one.
            waitFor("no share event", () -> string("has_no_share_event").equals(toast()));
            ShadowToast.reset();
            gift.findViewById(id("img_gift_has_sended")).performClick();
            waitFor("no share event again", () -> string("has_no_share_event").equals(toast()));
            assertTrue(gift.isShowing());

            TextView count = gift.findViewById(id("txt_invite_count"));
            // The invite entry shows its count as "0" of "3" once the invite event arrives.
            waitFor("invite event", () -> activity.getString(MResource.getIdByName(activity, "string", "invite_count"),
                    "0", "3").equals(count.getText().toString()));
            gift.findViewById(id("btn_invite_gift")).performClick();
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            // The invite screen's result carries three recipient ids, which the SDK sends as
            // invitees joined by "|".
            request.intent.putExtra("recipients", new String[]{"f1", "f2", "f3"});
            KYPlatform.getPlatform().onActivityResult(request.requestCode, Activity.RESULT_OK, request.intent);
            TextView invite = gift.findViewById(id("btn_invite_gift"));
            waitFor("invite gift", () -> string("share_gift_hadsend").equals(invite.getText().toString()));
            assertEquals("f1|f2|f3", server.lastParams("/fbInvitePage").get("invitees"));

            TextView like = gift.findViewById(id("btn_like_gift"));
            waitFor("like event", () -> string("like_gift_send").equals(like.getText().toString()));
            // The like button opens the Facebook page. Regaining window focus afterwards marks the
            // like gift as sent.
            like.performClick();
            assertEquals("https://www.facebook.com/100000000010001/", awaitStarted().getDataString());
            gift.getWindow().getDecorView().dispatchWindowFocusChanged(true);
            waitFor("like gift", () -> string("share_gift_hadsend").equals(like.getText().toString()));
        } finally {
            server.setShareEvent(true);
        }
    }

    @Test
    public void customerServiceOpensTheChatAndPicksAPicture() throws Exception {
        String uid = login();
        pastClickGuard();
        // `login` already waited for the switches; here the platform call opens the chat only
        // after `/getToken` answers.
        call("showCustomerService", ROLE);
        waitFor("chat", () -> loadedUrl(dialog()).startsWith("https://im.example/player/dist/index.html?secret="));
        Map<String, String> sent = server.lastParams("/getToken");
        assertEquals(uid + "|s1|r1", sent.get("userid") + "|" + sent.get("serverid") + "|" + sent.get("roleid"));

        WebView page = find("web_molpay");
        List<Uri[]> picked = new ArrayList<>();
        // Calls the page's chooser with `picked::add` as the callback. The SDK starts an
        // ACTION_PICK screen, and its OK result delivers one array holding the picture.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, picked::add, null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, chooser.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        KYPlatform.getPlatform().onActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(1, picked.size());
        assertEquals(picture, picked.get(0)[0]);

        // A second chooser that is cancelled answers the page once, with null. A later cancelled
        // result with request code 64207 reaches no chooser: `cancelled` keeps one entry and
        // `picked` is untouched.
        List<Uri[]> cancelled = new ArrayList<>();
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, cancelled::add, null);
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        KYPlatform.getPlatform().onActivityResult(chooser.requestCode, Activity.RESULT_CANCELED, null);
        KYPlatform.getPlatform().onActivityResult(64207, Activity.RESULT_CANCELED, null);
        assertEquals("one answer to the page", 1, cancelled.size());
        assertNull(cancelled.get(0));
        assertEquals(1, picked.size());
        Dialog chat = dialog();
        // A back press on a three-page history steps back one page and keeps the chat open. Only
        // `closeJs` dismisses it.
        pressBackOnAThirdPage(chat, page);
        assertTrue(chat.isShowing());
        js(page, "closeJs");
        assertFalse(chat.isShowing());
    }

    @Test
    public void aRefusedSignOpensNoChatAndTheNextRequestWorks() throws Exception {
        // No player is logged in here. The test waits only for the contact switch, so the token
        // request goes out with an empty userid and is refused.
        waitFor("switches", () -> "1".equals(SharedPrefsUtil.get(activity, "isShowContact", "0")));
        Dialog before = dialog();
        pastClickGuard();
        call("showCustomerService", ROLE);
        waitFor("refused token", () -> server.lastParams("/getToken") != null
                && "".equals(server.lastParams("/getToken").get("userid")));
        // Ten rounds of `idle(50)` plus a 20 ms sleep give a late answer time to open a dialog.
        // The latest dialog must still be the one from before the request.
        for (int i = 0; i < 10; i++) {
            idle(50);
            Thread.sleep(20);
        }
        assertSame(before, dialog());

        // After a login the same call opens the chat, so the refused request left nothing that
        // blocks the next one.
        login();
        pastClickGuard();
        call("showCustomerService", ROLE);
        waitFor("chat", () -> loadedUrl(dialog()).startsWith("https://im.example/player/"));
    }

    @Test
    public void tvWindowReportsItsEventsAndOpensAgainAfterAClose() throws Exception {
        login();
        call("showTVDialog", ROLE);
        // The first call opens a FloatWebLayout window and reports 559 with onStart 1.
        assertEquals("{\"code\":559,\"onStart\":\"1\",\"onLittle\":\"0\",\"onClose\":\"0\"}", callbackData(559));
        FloatWebLayout tv = (FloatWebLayout) window(FloatWebLayout.class);
        WebView page = tv.findViewById(id("web_molpay"));
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://im.example/?secret="));
        // A second call while the window is open adds no window and no 559 callback, so the count
        // stays at 1.
        call("showTVDialog", ROLE);
        assertEquals(1, floats(FloatWebLayout.class));
        assertEquals(1, count(559));
        // `little` reports onLittle and shrinks the window to width 1.
        js(page, "little");
        assertEquals("{\"code\":559,\"onStart\":\"0\",\"onLittle\":\"1\",\"onClose\":\"0\"}", last(559));
        assertEquals(1, tv.getLayoutParams().width);
        // Calling again reuses the same window and restores its width to display width / 10 * 3.
        // The division comes first: a 1080-pixel width gives 108 * 3 = 324.
        call("showTVDialog", ROLE);
        assertSame(tv, window(FloatWebLayout.class));
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 10 * 3, tv.getLayoutParams().width);
        // `closeJs` reports onClose and removes the window.
        js(page, "closeJs");
        assertEquals("{\"code\":559,\"onStart\":\"0\",\"onLittle\":\"0\",\"onClose\":\"1\"}", last(559));
        assertEquals(0, floats(FloatWebLayout.class));

        // After a close the next call builds a new window and reports onStart again. The close
        // button reports onClose like `closeJs`.
        call("showTVDialog", ROLE);
        FloatWebLayout again = (FloatWebLayout) window(FloatWebLayout.class);
        assertNotSame(tv, again);
        assertEquals("{\"code\":559,\"onStart\":\"1\",\"onLittle\":\"0\",\"onClose\":\"0\"}", last(559));
        again.findViewById(id("close")).performClick();
        assertEquals("{\"code\":559,\"onStart\":\"0\",\"onLittle\":\"0\",\"onClose\":\"1\"}", last(559));
        assertEquals(0, floats(FloatWebLayout.class));
        // Five 559 callbacks in all: start, little, close, start, close.
        assertEquals(5, count(559));
    }

    @Test
    public void anOpenTvWindowAndAHiddenFloatDoNotOutliveTheGame() throws Exception {
        enterGame();
        // Leaves the TV window open and the float hidden, then restarts the game on the same
        // activity.
        call("showTVDialog", ROLE);
        item(openMenu(), "ll_float_setting");
        click("im_hide_ok");
        assertEquals(0, floats(FloatLayout.class));
        restartGame();
        // After the restart a FloatLayout shows again despite the earlier hide, and it belongs to
        // this activity.
        waitFor("float of the new start", () -> window(FloatLayout.class) != null);
        assertSame(activity, window(FloatLayout.class).getContext());
        // Only one TV window exists after the restart, so the one opened before the restart did
        // not survive it.
        call("showTVDialog", ROLE);
        assertEquals(1, floats(FloatWebLayout.class));
        assertSame(activity, window(FloatWebLayout.class).getContext());
    }

    @Test
    public void tvDialogShowsItsPageAgainAfterLittleAndOpensAfterAClose() throws Exception {
        String uid = login();
        // Here the TV is shown through `EyouSDK` with explicit ids, which opens a Dialog rather
        // than a floating window. Its page loads a fixed URL.
        EyouSDK.getInstance().showTVDialog(activity, "s1", "r1", uid);
        idle(100);
        Dialog tv = awaitDialog("web_molpay");
        WebView page = find("web_molpay");
        assertEquals("https://www.douyu.com/5816376", shadowOf(page).getLastLoadedUrl());
        List<Uri[]> picked = new ArrayList<>();
        // The dialog's file chooser works like the chat's: an OK result with data hands the
        // picture to the page's callback.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, picked::add, null);
        Uri picture = Uri.parse("content://media/external/images/media/8");
        KYPlatform.getPlatform().onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode,
                Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(1, picked.size());
        assertEquals(picture, picked.get(0)[0]);
        // `little` hides the page but keeps the dialog. The next show call reuses that dialog and
        // makes the page visible again.
        js(page, "little");
        assertEquals(View.INVISIBLE, page.getVisibility());
        EyouSDK.getInstance().showTVDialog(activity, "s1", "r1", uid);
        assertSame(tv, dialog());
        assertEquals(View.VISIBLE, page.getVisibility());
        // After `closeJs` dismisses the dialog, the next show call builds a new dialog, which
        // shows.
        js(page, "closeJs");
        assertFalse(tv.isShowing());
        EyouSDK.getInstance().showTVDialog(activity, "s1", "r1", uid);
        idle(100);
        assertNotSame(tv, dialog());
        assertTrue(dialog().isShowing());
        // After a restart, the new dialog's context wraps this activity.
        restartGame();
        EyouSDK.getInstance().showTVDialog(activity, "s1", "r1", uid);
        idle(100);
        assertSame(activity, ((ContextWrapper) dialog().getContext()).getBaseContext());
    }

    @Test
    @Config(shadows = ShadowGallery.class)
    public void shareScreenSharesThePictureAndTheLink() throws Exception {
        enterGame();
        item(openMenu(), "ll_float_share");
        awaitDialog("float_share_tw");
        click("float_share_tw");
        Intent chooser = awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(picture.getPath().endsWith("sharePic/share.jpg"));
        assertTrue(new File(picture.getPath()).length() > 0);
        assertEquals(picture.getPath(), ShadowGallery.inserted);

        // After the download the progress wheel is hidden again.
        assertEquals(View.GONE, find("progress_wheel").getVisibility());

        // The Facebook share starts a screen for a result with request code 64207. The back button
        // then dismisses the share dialog.
        click("float_share_fb");
        ShadowActivity.IntentForResult facebook = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(64207, facebook.requestCode);
        Dialog share = dialog();
        click("float_share_back");
        assertFalse(share.isShowing());

        // The picture can't be had: the wheel stops, the player is told, and nothing is shared.
        ShadowGallery.inserted = null;
        // A share dialog is built directly with URLs on the local server whose picture path fails.
        // `find` then reaches its buttons.
        new FloatShareDialog(activity, stubUrl("nothing.png"), stubUrl("share.html"), () -> { });
        click("float_share_tw");
        ProgressWheel wheel = find("progress_wheel");
        waitFor("failed download", () -> !wheel.isSpinning());
        assertEquals(string("network_error"), toast());
        assertEquals(View.GONE, wheel.getVisibility());
        assertNull(ShadowGallery.inserted);
        // nor can Facebook have it: the share's callback hears of the error
        List<FacebookException> errors = new ArrayList<>();
        FacebookShare.getInstance(activity).sharePhoto(stubUrl("nothing.png"), new FacebookCallback<Sharer.Result>() {
            public void onSuccess(Sharer.Result result) { }

            public void onCancel() { }

            public void onError(FacebookException error) {
                errors.add(error);
            }
        });
        waitFor("share error", () -> !errors.isEmpty());
    }

    private static String stubUrl(String path) {
        return "http://127.0.0.1:28080/" + path;
    }

    /** Logs a new player in, reports the role and asks for the SDK buttons (552); returns the user id. */
    private String enterGame() throws Exception {
        String uid = login();
        enterRole();
        return uid;
    }

    private String login() throws Exception {
        // `++players` gives each call a new account name. The wait for the "isShowFloat" switch
        // ensures the switches are loaded before logging in.
        String name = "player" + (++players);
        String uid = server.addAccount(name, "secret1");
        waitFor("switches", () -> "1".equals(SharedPrefsUtil.get(activity, "isShowFloat", "0")));
        logIn(name, "secret1");
        return uid;
    }

    private void enterRole() throws Exception {
        // Counting first makes the wait need a new 552, even when earlier logins or roles already
        // produced some.
        int before = count(552);
        // Reports entering server s1 with role r1, then asks for the SDK buttons. The 552 answer
        // comes back asynchronously.
        call("sendData", "{\"serverId\":\"s1\",\"roleUid\":\"r1\",\"type\":\"enterGameServer\"}");
        call("isshowSDKBtn", "{}");
        waitFor("552", () -> count(552) > before);
    }

    /** Taps the float button (once a second at most, as its own guard lets through) and returns the menu. */
    private View openMenu() throws Exception {
        // Sleeps out what remains of 1100 ms since the last tap. A tap 300 ms ago, for example,
        // gives an 800 ms sleep.
        long wait = menuOpened + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        // Uses the last FloatLayout in the window list, the most recently added.
        View button = window(FloatLayout.class);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, read as a tap rather than a drag.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        menuOpened = System.currentTimeMillis();
        idle(100);
        // The menu is the content of the latest popup window the application shows.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Clicks an entry of the given menu, then idles 100 ms so work posted by the click runs before
     * the test checks anything.
     */
    private void item(View menu, String idName) {
        menu.findViewById(id(idName)).performClick();
        idle(100);
    }

    private void clickIn(Dialog dialog, String idName) {
        dialog.findViewById(id(idName)).performClick();
        idle(100);
    }

    /**
     * The views added through the activity's window manager, read from its shadow.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    /**
     * Returns the last view of that type, or null when there is none.
     */
    private View window(Class<?> type) {
        View found = null;
        for (View view : windows()) {
            if (type.isInstance(view)) {
                found = view;
            }
        }
        return found;
    }

    /**
     * Counts the window views of that type. 0 shows the window was removed.
     */
    private int floats(Class<?> type) {
        int n = 0;
        for (View view : windows()) {
            n += type.isInstance(view) ? 1 : 0;
        }
        return n;
    }

    /** Three pages in the page's history, then a press of the back key: one page back. */
    private static void pressBackOnAThirdPage(Dialog dialog, WebView page) {
        for (int i = 1; i <= 3; i++) {
            shadowOf(page).pushEntryToHistory("https://im.example/" + i);
        }
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // One `goBack` call, so a back press steps back a single page and does not close the
        // dialog.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }

    /** Calls the page's script bridge "android", as the page's script does. */
    private void js(WebView page, String method) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        // `getDeclaredMethod` finds only a no-argument method declared on the bridge's own class.
        // `setAccessible` lets it be called even when it is not public.
        Method m = bridge.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
        // Idles so the work the bridge posted, such as dismissing a dialog, has run before the
        // next check.
        idle(100);
    }

    private String loadedUrl(Dialog dialog) {
        // Gives "" for a null dialog, a dialog without the page, or a page that loaded nothing.
        // `startsWith` in the waits then never throws.
        WebView page = dialog == null ? null : dialog.findViewById(id("web_molpay"));
        return page == null || shadowOf(page).getLastLoadedUrl() == null ? "" : shadowOf(page).getLastLoadedUrl();
    }

    private Intent awaitStarted() {
        Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda. `getNextStartedActivity`
        // consumes it, so a second call returns the next one.
        waitFor("a started activity", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** ClickUtil.isFastClick() drops a second guarded call within a second of the last, in any screen. */
    private static void pastClickGuard() throws InterruptedException {
        // Sleeps 1100 ms, 100 ms more than the one-second guard window.
        Thread.sleep(1100);
    }

    private int count(int code) {
        int n = 0;
        // Each entry of `callbacks` is {code, data}, and the code is unboxed for the comparison.
        for (Object[] callback : callbacks) {
            n += (Integer) callback[0] == code ? 1 : 0;
        }
        return n;
    }

    private String last(int code) {
        String data = null;
        // The data of the latest callback with that code, or null when none came.
        for (Object[] callback : callbacks) {
            data = (Integer) callback[0] == code ? (String) callback[1] : data;
        }
        return data;
    }

    private int id(String name) {
        // Looks the view id up by name through `MResource` rather than through a generated R
        // class.
        return MResource.getIdByName(activity, "id", name);
    }
}
