/*
 * Drives the phone-binding, SMS password-change and guest-account binding dialogs end to end,
 * tapping their views and asserting on toasts, dialog visibility, parameters the server recorded
 * and listener answers. The bind-phone and check-bind listeners append each answer as a string to
 * heard, and awaitHeard(n) waits for the n-th one, so the numbers passed to it count answers
 * across the whole test, not per step. SMS codes are read back from the server with lastSmsCode
 * only after im_getcode has shown its sent toast. Each test ends by rechecking the binding or
 * logging in, so the change is proved on the server.
 */
package com.fenrelia.union;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.ctool.LetterComparator;
import com.zalbezo.gp.ctool.SortModel;
import com.zalbezo.gp.listener.OnBindPhoneListener;
import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.gp.ui.BindDialog;
import com.zalbezo.gp.ui.UserCenterDialog;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bind phone (EyouSDK.showbindphone / checkbindphone), change password by SMS code, bind a guest account. */
public class PhoneAccountTest extends PlatformTestCase {

    /** What the game's listeners heard, in order. */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void bindPhoneWithAnSmsCode() throws Exception {
        // Before any binding, the check answers "unbind", which becomes answer 1.
        String uid = server.addAccount("phone01", "secret1");
        check("s1", "r1", uid);
        assertEquals("unbind", awaitHeard(1));

        // The bind dialog is kept so it can be asserted on after the country picker has become the
        // latest dialog.
        Dialog bind = showBindPhone("s1", "r1", uid);
        // the country picker: a row of its head, then a row of its list
        click("et_are");
        // Tapping et_are opens the picker dialog, and its head row country_name2 fills tv_are with
        // country_head_code2.
        awaitDialog("country_name2");
        click("country_name2");
        assertEquals(string("country_head_code2"), ((TextView) bind.findViewById(idOf("tv_are"))).getText().toString());
        bind.findViewById(idOf("et_are")).performClick();
        ListView countries = awaitDialog("country_lv_list").findViewById(idOf("country_lv_list"));
        // Position 1 of the list is the first country row, which the next asserts show as
        // Afghanistan with code 93, and its adapter id is passed as performItemClick expects.
        countries.performItemClick(null, 1, countries.getAdapter().getItemId(1));
        idle(100);
        assertTrue(bind.isShowing());
        // The picker was the latest dialog, so find would search it; pointing the latest dialog
        // back at bind makes find, type and click use the bind dialog.
        ShadowDialog.setLatestDialog(shadowOf(bind));
        assertEquals("Afghanistan", ((TextView) find("tv_imphonecity")).getText().toString());
        assertEquals("93", ((TextView) find("tv_are")).getText().toString());
        // two rows of the picker's "#" group (names that start with no letter) sort as equals
        SortModel first = new SortModel("1st", "1", "1st");
        SortModel second = new SortModel("2nd", "2", "2nd");
        first.sortLetter = second.sortLetter = "#";
        // Equal "#" sort letters give 0 whatever the names and codes are.
        assertEquals(0, new LetterComparator().compare(first, second));

        type("et_phone", "912000001");
        click("im_getcode");
        waitFor("code sent", () -> string("im_sendcode").equals(toast()));
        // The area code picked above, 93, is what the code request sends as "area".
        assertEquals("93", server.lastParams("/getPhoneCodePage").get("area"));
        type("et_code", "x");
        click("im_ok");
        waitFor("wrong code", () -> "wrong code".equals(toast()));
        // A wrong code reaches the listener as faile with code 400 and message "faile", and the
        // dialog stays open for another try.
        assertEquals("faile 400 faile", awaitHeard(2));
        assertTrue(bind.isShowing());

        type("et_code", server.lastSmsCode("912000001"));
        // This second tap of im_ok would be dropped if it came within a second of the first.
        aSecondLater();
        click("im_ok");
        assertEquals("success 100", awaitHeard(3));
        assertEquals(string("im_bind_ok"), toast());
        assertFalse(bind.isShowing());

        // The same server, role and uid now check as "bind".
        check("s1", "r1", uid);
        assertEquals("bind", awaitHeard(4));
    }

    @Test
    public void aBoundAccountIsRefused() throws Exception {
        String uid = server.addAccount("phone02", "secret2");
        showBindPhone("s1", "r2", uid);
        type("et_phone", "912000002");
        click("im_getcode");
        waitFor("code sent", () -> string("im_sendcode").equals(toast()));
        type("et_code", server.lastSmsCode("912000002"));
        click("im_ok");
        // After this bind succeeds, the device holds the bound state for this uid.
        assertEquals("success 100", awaitHeard(1));

        // this device knows: refused at once
        Dialog second = showBindPhone("s1", "r2", uid);
        // Keeps this im_getcode tap a second away from the earlier one.
        aSecondLater();
        type("et_phone", "912000003");
        click("im_getcode");
        // The refusal toast is there at once, without waitFor, so it comes from the device and not
        // from a server call.
        assertEquals(string("im_binded"), toast());

        // another device: the server answers 109, and the device learns it
        activity.getSharedPreferences("share_date", 0).edit().clear().commit();
        aSecondLater();
        type("et_code", "123456");
        click("im_ok");
        // With the prefs cleared, only the server can refuse, and it shows "already bound".
        waitFor("109", () -> "already bound".equals(toast()));
        assertEquals("faile 400 faile", awaitHeard(2));
        // After the server's refusal, the uid + "bind" pref is true again.
        assertTrue((Boolean) SharedPrefsUtil.get(activity, uid + "bind", false));

        click("im_phone_back");
        // Closing with the back button reports faile with 401 and "cancel", and the dialog closes.
        assertEquals("faile 401 cancel", awaitHeard(3));
        assertFalse(second.isShowing());
    }

    @Test
    public void changePasswordWithAnSmsCode() throws Exception {
        String uid = server.addAccount("phone03", "old111");
        // Building the user centre is enough to show it; idle lets it appear before im_mima is
        // tapped.
        new UserCenterDialog(activity, "s1", "r3", uid, null);
        idle(100);
        click("im_mima");
        Dialog change = awaitDialog("et_oldpwd");
        type("et_phone", "912000004");
        click("im_getcode");
        waitFor("code sent", () -> string("im_sendcode").equals(toast()));
        type("et_code", server.lastSmsCode("912000004"));
        type("et_oldpwd", "old222");
        type("et_newpwd", "new111");
        click("im_ok");
        // A wrong old password is refused by the server, and the dialog stays open with its fields
        // kept.
        waitFor("wrong password", () -> "wrong password".equals(toast()));
        assertTrue(change.isShowing());

        type("et_oldpwd", "old111");
        aSecondLater();
        click("im_ok");
        waitFor("changed", () -> string("im_edit_ok").equals(toast()));
        assertFalse(change.isShowing());
        // The password change is sent for this account's uid.
        assertEquals(uid, server.lastParams("/editPwdPage").get("uid"));

        // the new password logs in
        assertTrue(logIn("phone03", "new111").contains("userId=" + uid));
    }

    @Test
    public void bindGuestAccountToNameAndPassword() throws Exception {
        // taken4 exists already, so the first bind attempt to that name must fail.
        server.addAccount("taken4", "secret4");
        String uid = server.addAccount("guest4", "guestpw");
        // the guest account the float's bind item is for (istour "1")
        SharedPrefsUtil.put(activity, "istour", "1");
        SharedPrefsUtil.put(activity, "sdkuid", uid);
        SharedPrefsUtil.put(activity, "tourname", "guest4");
        SharedPrefsUtil.put(activity, "tourpassword", "guestpw");
        // The float's guest state (istour, sdkuid, tourname, tourpassword) must be stored before
        // the dialog is built.
        new BindDialog(activity, () -> heard.add("close"));
        Dialog bind = awaitDialog("tv_bind_ok");
        type("et_name", "taken4");
        type("et_mima", "mypass4");
        click("tv_bind_ok");
        waitFor("taken", () -> string("user_bind_re_fails").equals(toast()));
        assertTrue(bind.isShowing());

        // Only the name changes; et_mima still holds mypass4 from the first attempt.
        type("et_name", "hero4");
        click("tv_bind_ok");
        waitFor("bound", () -> string("user_bind_succsee").equals(toast()));
        assertFalse(bind.isShowing());
        // A successful bind turns the device's guest flag to "0" and stores the new name as
        // username.
        assertEquals("0", SharedPrefsUtil.get(activity, "istour", ""));
        assertEquals("hero4", SharedPrefsUtil.get(activity, "username", ""));

        // the bound name and password log in to the same account
        assertTrue(logIn("hero4", "mypass4").contains("userId=" + uid));
    }

    private Dialog showBindPhone(String serverId, String roleId, String uid) {
        // Each bind-phone outcome is recorded as "success <code>" or "faile <code> <msg>" in
        // heard.
        EyouSDK.getInstance().showbindphone(activity, serverId, roleId, uid, new OnBindPhoneListener() {
            @Override
            public void success(String code) {
                heard.add("success " + code);
            }

            @Override
            public void faile(String code, String msg) {
                heard.add("faile " + code + " " + msg);
            }
        });
        // Returns once a showing dialog has im_getcode, the bind-phone dialog.
        return awaitDialog("im_getcode");
    }

    private void check(String serverId, String roleId, String uid) {
        // Does not wait; callers read the answer, bind, unbind or error, through awaitHeard.
        EyouSDK.getInstance().checkbindphone(activity, serverId, roleId, uid, new OnCheckBindPhoneListener() {
            @Override
            public void bind() {
                heard.add("bind");
            }

            @Override
            public void unbind() {
                heard.add("unbind");
            }

            @Override
            public void error() {
                heard.add("error");
            }
        });
    }

    /** The n-th thing the listeners heard (1-based), waiting for it. */
    private String awaitHeard(int n) {
        // Waits up to waitFor's ten seconds, and n - 1 turns the 1-based count into a list index.
        waitFor(n + " answers", () -> heard.size() >= n);
        return heard.get(n - 1);
    }
}
