/*
 * Drives the small SDK entry points that need no login and checks what each one visibly does: the
 * store intent it starts, its permission requests and settings dialog, its JSON answers and
 * callback codes, the asset files it copies, the push extras in the starting intent, the
 * screenshot it writes and the advertising id it stores. Every test works on the activity and
 * platform that PlatformTestCase has already started. Results are read afterwards from Robolectric
 * shadows, from ShadowLog entries, from the callbacks list and from SharedPrefsUtil. Tests that
 * change shared state, such as ServerConfig.channel or the application's activity checks, put it
 * back before they end.
 */
package com.fenrelia.union;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.fenrelia.KYPlatform;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.utils.SharedPrefsUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calls that need no login: rating, runtime permissions, values, push extras, screenshot, advertising id. */
public class SmallCallsTest extends PlatformTestCase {

    @Test
    public void rateTheGameOpensItsStorePage() throws Exception {
        call("showFiveStart", "{}");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // Without the Play Store app, the store's web page opens in the browser.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        // This browser activity takes ACTION_VIEW on https with the default category, so once
        // checks are on only the web URL resolves.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities(true), starting an intent that nothing resolves throws
        // ActivityNotFoundException, and the test expects the call to fall back to the https page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        call("showFiveStart", "{}");
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Checks are turned off again so that later starts are recorded whether or not they
        // resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // The channel field is changed in place on the object that getInstance returns, so the old
        // value is kept and restored in finally even when the assertion fails.
        ServerConfig config = ServerConfig.getInstance(activity);
        String channel = config.channel;
        config.channel = "onestore";
        try {
            call("showFiveStart", "{}");
            // On the onestore channel the address is built from the zalbezo_storeappid string
            // resource instead of from the package name.
            assertEquals("http://onesto.re/" + string("zalbezo_storeappid"),
                    shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            config.channel = channel;
        }
    }

    @Test
    public void microphoneGrantedStartsTheVoice() throws Exception {
        // The microphone is not granted at first, so the call only requests RECORD_AUDIO and must
        // not log its name yet.
        call("startXunfeiVoice", "{}");
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(logged("startXunfeiVoice"));
        // The grant only takes effect on the next pause/resume cycle; after it the voice start
        // shows up as the logged method name.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller.pause().resume();
        assertTrue(logged("startXunfeiVoice"));
    }

    @Test
    public void cameraDeniedOnceTellsNothingAndDeniedForGoodOffersTheSettings() throws Exception {
        // With rationale set to true, the refusal counts as a one-time denial, and no dialog with
        // app_dialog_positive may follow the resume.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        call("icon", "{}");
        controller.pause().resume();
        idle(100);
        // dialog() may be null when nothing was shown, so find is only called when a dialog
        // exists; either way the checked value must be null.
        assertNull(dialog() == null ? null : find("app_dialog_positive"));

        // With no rationale the refusal counts as permanent, and that brings up the
        // permission-failed dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        call("icon", "{}");
        controller.pause().resume();
        awaitDialog("app_dialog_positive");
        assertEquals(string("permission_title_permission_failed"),
                ((android.widget.TextView) find("app_dialog_title")).getText().toString());
        click("app_dialog_positive");
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The camera path starts the settings page with request code 301, while the storage gate
        // in StoragePermissionTest uses 300.
        assertEquals(301, settings.requestCode);
        assertFalse(dialog().isShowing());
        // The camera was never granted in this test, so icon must never have logged.
        assertFalse(logged("icon"));
    }

    @Test
    public void valuesAndSmallCallsAnswer() throws Exception {
        // Known names answer {"value":...} JSON; the unknown name at the end answers an empty
        // string, not "{}".
        assertEquals("{\"value\":\"2001\"}", call("getValue", "{\"valueName\":\"sdk_id\"}"));
        assertEquals("{\"value\":\"100\"}", call("getValue", "{\"valueName\":\"kcid\"}"));
        assertEquals("{\"value\":\"1\"}", call("getValue", "{\"valueName\":\"ky_id\"}"));
        assertEquals("{\"value\":\"4.4.0\"}", call("getValue", "{\"valueName\":\"sh_ver\"}"));
        assertEquals("{\"value\":\"100\"}", call("getValue", "{\"valueName\":\"gcid\"}"));
        assertEquals("{\"value\":\"10001\"}", call("getValue", "{\"valueName\":\"game_id\"}"));
        assertEquals("", call("getValue", "{\"valueName\":\"nothing\"}"));
        assertEquals("{\"value\":\"0\"}", call("getChannelId", "{}"));
        assertEquals("{\"value\":\"2001\"}", call("getSDKId", "{}"));
        assertEquals("{\"value\":\"eug\"}", call("getSdkSuffix", "{}"));
        assertEquals("true", call("hasLoginOut", "{}"));
        assertEquals("true", call("isDebug", "{}"));
        // isTwCurrency gives its answer through callback 551 rather than through its return value,
        // so the test waits for that callback.
        call("isTwCurrency", "{}");
        assertEquals("0", awaitCallback(551));
    }

    @Test
    public void aValueWithoutItsOwnAnswersNoOtherValue() throws Exception {
        // A value asked for earlier must not carry over: after sh_ver, pcid, which has no value of
        // its own, answers "{}".
        call("getValue", "{\"valueName\":\"sh_ver\"}");
        assertEquals("{}", call("getValue", "{\"valueName\":\"pcid\"}"));
    }

    @Test
    public void copyAssetsImageToSdCopiesTheLogosAndAnswers10053() throws Exception {
        File dest = new File(activity.getFilesDir(), "kkk");
        // The logos go into a kkk directory under the files dir, and logo.png there must match the
        // asset kkk_res/logo.png byte for byte.
        assertEquals("{\"value\":\"0\"}", call("copyAssetsImageToSD", "{\"logoPath\":\"" + dest + "\"}"));
        assertEquals("", callbackData(10053));
        try (InputStream logo = activity.getAssets().open("kkk_res/logo.png")) {
            assertArrayEquals(readAll(logo), Files.readAllBytes(new File(dest, "logo.png").toPath()));
        }
        // Clearing callbacks leaves the next check to see only the call without logoPath, which
        // still answers value 0 but sends no 10053.
        callbacks.clear();
        assertEquals("{\"value\":\"0\"}", call("copyAssetsImageToSD", "{}"));
        assertNull(callbackData(10053));
    }

    @Test
    public void pushClickOpensThePackagesStorePageOrIsRecorded() throws Exception {
        // With both eTag and ePackage present, the other package's market page opens and the
        // activity finishes.
        Activity withPackage = restartWith(new Intent().putExtra("eTag", "t1").putExtra("ePackage", "com.other.game"));
        assertEquals("market://details?id=com.other.game", shadowOf(withPackage).getNextStartedActivity().getDataString());
        assertTrue(withPackage.isFinishing());

        // With eTag alone, the click is stored under cache_push_click and the activity stays open.
        Activity tagOnly = restartWith(new Intent().putExtra("eTag", "t2"));
        assertFalse(tagOnly.isFinishing());
        assertNotEquals("", SharedPrefsUtil.get(tagOnly, "cache_push_click", ""));

        // ePackage without eTag is ignored: nothing is started and the activity keeps running.
        Activity plain = restartWith(new Intent().putExtra("ePackage", "com.other.game"));
        assertFalse(plain.isFinishing());
        assertNull(shadowOf(plain).getNextStartedActivity());
    }

    @Test
    public void screenshotWritesThePictureOfTheScreen() throws Exception {
        // screenshot returns a URI string, hence URI.create before File; the file must sit
        // directly in the files dir, be named screenshot*.png and not be empty.
        File shot = new File(URI.create(EyouSDK.getInstance().screenshot(activity)));
        assertEquals(activity.getFilesDir().getAbsolutePath(), shot.getParentFile().getAbsolutePath());
        assertTrue(shot.getName().startsWith("screenshot") && shot.getName().endsWith(".png"));
        assertTrue(shot.length() > 0);
    }

    @Test
    public void advertisingIdIsKeptForTheServer() throws Exception {
        // The expected id comes straight from AdvertisingIdClient, and the wait ends once start-up
        // has stored the same value under advertId.
        String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        waitFor("start-up's id", () -> id.equals(SharedPrefsUtil.get(activity, "advertId", "")));
        // Blanking advertId before calling getAdvertId shows that this call stores the id by
        // itself, not only start-up.
        SharedPrefsUtil.put(activity, "advertId", "");
        EyouSDK.getInstance().getAdvertId(activity);
        waitFor("advertising id", () -> id.equals(SharedPrefsUtil.get(activity, "advertId", "")));
    }

    /** Ends this start of the game and starts it again from an Activity with this intent (a push click). */
    private Activity restartWith(Intent intent) {
        // The current platform's onDestroy ends the earlier start before KYPlatform.start runs on
        // the new activity.
        KYPlatform.getPlatform().onDestroy();
        Activity started = Robolectric.buildActivity(Activity.class, intent).setup().get();
        // The listener appends each {code, data} pair to callbacks, the list that callbackData
        // checks in these tests read.
        KYPlatform.start(started, null, (code, data) -> callbacks.add(new Object[]{code, data}));
        // Idle time lets start-up act on the intent's extras before the caller inspects the
        // activity.
        idle(500);
        return started;
    }

    /**
     * True only when an entry logged under this tag has exactly this message; a message that
     * merely contains it does not count.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fenrelia")) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the stream in 4096-byte chunks and stops at the first read that returns no bytes,
     * which at the end of a stream is -1.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
