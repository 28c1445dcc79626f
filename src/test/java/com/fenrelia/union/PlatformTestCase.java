/*
 * Base class for the platform's Robolectric tests: before each test it clears the SDK's static
 * state, starts the shared StubServer once, grants storage unless a subclass refuses, then builds
 * an Activity and starts KYPlatform, recording every callback as {code, data}. The helpers work on
 * the latest shown dialog: they find views by resource name through MResource, tap and type, and
 * read toasts and strings. waitFor pumps the main looper while HTTP answers arrive on other
 * threads, and most other helpers rely on it. After each test the platform and Activity are torn
 * down, and the test waits until no server call or device-info upload is running.
 */
package com.fenrelia.union;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.login.LoginManager;
import com.fenrelia.KYPlatform;
import com.zalbezo.gp.floats.FloatLayout;
import com.zalbezo.gp.floats.FloatManager;
import com.zalbezo.gp.utils.FacebookShare;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.onestore.iap.api.PurchaseClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game under Robolectric: the stand-in server on 127.0.0.1:28080, an Activity that starts the platform
 * through KYPlatform.start, the callbacks the platform sends, and small steps on the dialog that shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestCase {
    /**
     * Static, so one server on port 28080 serves every test in the JVM; it is started only while
     * still null.
     */
    protected static StubServer server;

    protected ActivityController<Activity> controller;
    protected Activity activity;
    /** Each callback as {code, data}, in order. */
    protected final List<Object[]> callbacks = new ArrayList<>();

    /** Whether the player has allowed storage before the game starts (the start-up permission gate). */
    protected boolean storageGranted() {
        // A subclass returns false to start the game without the storage permissions.
        return true;
    }

    @Before
    public void startGame() throws IOException, ReflectiveOperationException {
        // Has to run before the Activity and platform are built, or they would pick up the earlier
        // test's prefs, float and sign-in.
        newProcess();
        if (server == null) {
            server = StubServer.start(28080);
        }
        // Permissions are granted before the Activity is set up, so the platform sees them from
        // start-up on.
        if (storageGranted()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // Every callback, including those sent during start, is stored in arrival order.
        KYPlatform.start(activity, null, (code, data) -> callbacks.add(new Object[]{code, data}));
        // Lets the start-up work posted to the main looper run before the test begins.
        idle(500);
    }

    @After
    public void endGame() {
        // The platform is destroyed before its Activity goes through pause, stop and destroy.
        KYPlatform.getPlatform().onDestroy();
        controller.pause().stop().destroy();
        // Counts polls in a row that found nothing running; one busy poll sets it back to 0.
        int[] quiet = {0};
        waitFor("server calls and device-info uploads", () -> {
            // Busy means OkHttp still has a running call, or some thread has a DeviceInfoTask
            // frame on its stack.
            boolean busy = OkHttpUtils.getClient().dispatcher().runningCallsCount() > 0
                    || Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                    .anyMatch(frame -> frame.getClassName().endsWith("DeviceInfoTask")));
            quiet[0] = busy ? 0 : quiet[0] + 1;
            // Five quiet polls in a row are needed; each waitFor round idles 50 ms and sleeps 10
            // ms, so about 300 ms of quiet.
            return quiet[0] >= 5;
        });
    }

    /**
     * Drops the statics that would keep an earlier test's prefs, Activity, sign-in or owned purchases, as a new
     * process on a fresh device does.
     */
    private static void newProcess() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[]{SharedPrefsUtil.class, FloatManager.class, FloatLayout.class,
                FacebookShare.class, IInAppBillingService.Stub.class}) {
            // The static to drop is prefs for SharedPrefsUtil, local for IInAppBillingService.Stub
            // and instance for the others; the target is null because the fields are static.
            Field field = type.getDeclaredField(type == SharedPrefsUtil.class ? "prefs"
                    : type == IInAppBillingService.Stub.class ? "local" : "instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // The owned purchases map is emptied in place rather than replaced.
        Field oneStoreOwned = PurchaseClient.class.getDeclaredField("owned");
        oneStoreOwned.setAccessible(true);
        ((Map<?, ?>) oneStoreOwned.get(null)).clear();
        LoginManager.getInstance().logOut();
    }

    /** Calls the platform method by name, as the game does, and lets the main looper run. */
    protected String call(String method, String json) throws Exception {
        // The answer is returned only after 100 ms of main-looper time, so UI work the call posted
        // has run.
        String answer = KYPlatform.call(method, json);
        idle(100);
        return answer;
    }

    /** Runs the main looper (its clock moves on) for the given time. */
    protected void idle(long millis) {
        // idleFor moves the looper's clock forward and runs every task that falls due in that
        // time, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while server calls answer on other threads. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, so threads answering server calls get real time to
        // finish.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each round pumps 50 ms of looper time and then sleeps 10 ms of real time, so
            // background threads can post their results.
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** The data of the first callback with this code, waiting for it. */
    protected String awaitCallback(int code) {
        // Checks callbacks in order, so a later callback with the same code is never returned.
        waitFor("callback " + code, () -> callbackData(code) != null);
        return callbackData(code);
    }

    protected String callbackData(int code) {
        for (Object[] callback : callbacks) {
            if ((Integer) callback[0] == code) {
                return (String) callback[1];
            }
        }
        return null;
    }

    protected Dialog dialog() {
        // Null while no dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog showing a view with this id name. */
    protected Dialog awaitDialog(String idName) {
        // The checks are ordered so that find is only called when a dialog exists and is showing.
        waitFor("dialog with " + idName, () -> dialog() != null && dialog().isShowing() && find(idName) != null);
        return dialog();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(String idName) {
        // The id is looked up by resource name, so tests name views as the layouts do.
        return (T) dialog().findViewById(MResource.getIdByName(activity, "id", idName));
    }

    protected void click(String idName) {
        View view = find(idName);
        if (view == null) {
            // fail throws, so performClick is never reached with null.
            fail("no view " + idName);
        }
        view.performClick();
        // 100 ms of looper time lets the click's posted work run.
        idle(100);
    }

    protected void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
    }

    protected String toast() {
        // Null when no toast has been shown yet.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    protected String string(String name) {
        return activity.getString(MResource.getIdByName(activity, "string", name));
    }

    protected int idOf(String name) {
        return MResource.getIdByName(activity, "id", name);
    }

    /** showLogin, past the privacy screen, to the login method chooser. */
    protected Dialog openChooser() throws Exception {
        // The privacy screen, with btn_double_ok, comes first; accepting it leads to the chooser
        // with login_native.
        call("showLogin", "{}");
        awaitDialog("btn_double_ok");
        click("btn_double_ok");
        return awaitDialog("login_native");
    }

    /** showLogin through to the account and password screen. */
    protected void openLoginScreen() throws Exception {
        openChooser();
        click("login_native");
        awaitDialog("btn_login");
    }

    /** Logs in on the account and password screen; the (first) 11002 payload. */
    protected String logIn(String name, String password) throws Exception {
        openLoginScreen();
        type("edt_username", name);
        type("edt_psw", password);
        click("btn_login");
        // Returns the first 11002 payload, so a test that logs in twice gets its first login's
        // payload.
        return awaitCallback(11002);
    }

    /** The game closes and starts again: a new Activity and platform, the prefs kept. */
    protected void restartGame() {
        KYPlatform.getPlatform().onDestroy();
        // Unlike startGame, newProcess is not called here, so prefs and other statics survive the
        // restart.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        KYPlatform.start(activity, null, (code, data) -> callbacks.add(new Object[]{code, data}));
        // Callbacks from the old run and from this start are dropped, so later awaits see only
        // what follows.
        callbacks.clear();
        idle(500);
    }

    /** Taps of one button are a second apart (ClickUtil drops quicker ones, by the wall clock). */
    protected static void aSecondLater() throws InterruptedException {
        // Real sleep rather than idle, because the click filter uses the wall clock and not the
        // looper's clock; 1100 ms clears a one-second gap.
        Thread.sleep(1100);
    }
}
