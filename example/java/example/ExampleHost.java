/*
 * Runs a scripted game session under Robolectric and JUnit. main runs the single test play. It
 * starts StubServer, grants both storage permissions, installs a Play Store package and builds
 * GameActivity through its whole start-up, then feeds each stdin line to KYPlatform.call.
 * GameActivity hands itself to KYPlatform.start and forwards every lifecycle and result callback
 * to the platform that start created, so start must come first. After each command, settle drains
 * the main looper and prints any new toast and any newly shown dialog.
 */
package example;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrelia.KYPlatform;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example game. It starts the stand-in server, builds its Activity under Robolectric (the host), which starts
 * the platform through KYPlatform.start and forwards its lifecycle, then runs each line "<method> <json>" from
 * standard input as that XQSDKPlatform method and prints every KYPlatform callback and the texts of the dialog
 * that shows. Its phone has a gallery (ShadowGallery) and the Play Store app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGallery.class)
public class ExampleHost {

    /** The game's Activity: it starts the platform and forwards its lifecycle to it. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This must run before any forwarder below, because each of them calls getPlatform,
            // which stays null until start. The receiver lambda prints every platform result as
            // "callback <code> <data>".
            KYPlatform.start(this, savedInstanceState,
                    (code, data) -> System.out.println("callback " + code + " " + data));
        }

        @Override
        protected void onStart() {
            super.onStart();
            KYPlatform.getPlatform().onStart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            KYPlatform.getPlatform().onResume();
        }

        @Override
        protected void onPause() {
            // The platform hears pause, stop and destroy before the Activity's own handling. This
            // is the reverse of create, start and resume, where the Activity goes first.
            KYPlatform.getPlatform().onPause();
            super.onPause();
        }

        @Override
        protected void onStop() {
            KYPlatform.getPlatform().onStop();
            super.onStop();
        }

        @Override
        protected void onDestroy() {
            KYPlatform.getPlatform().onDestroy();
            super.onDestroy();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            KYPlatform.getPlatform().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            KYPlatform.getPlatform().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void main(String[] args) {
        // Running the class through JUnitCore lets the Robolectric runner set up the Android
        // environment even when started as a plain program. The exit code is 0 only when play
        // passed.
        Result result = new JUnitCore().run(ExampleHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * These hold the last dialog and toast already printed. settle compares by identity, so one
     * that is still the latest is not printed again after later commands.
     */
    private Dialog shownDialog;
    private CharSequence shownToast;

    @Test
    public void play() throws Exception {
        StubServer server = StubServer.start(28080);
        // The player allows storage access at the system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The phone has the Play Store app, which the "egoogle" channel's payment expects.
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(vending);
        // setup drives create, start, postCreate, resume and visible, so the platform has been
        // started and has seen onStart and onResume before the first command runs.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // This lets start-up work posted to the main looper, and any server replies it triggered,
        // finish before the first command is read.
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // The method name ends at the first space and the rest is the JSON. For example,
            // "showLogin {"a":1}" gives method showLogin and json {"a":1}, while a bare "initSDK"
            // gives json "{}".
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            String json = space < 0 ? "{}" : line.substring(space + 1);
            try {
                // Null or empty answers print nothing; every BasePlatform default answers "".
                String answer = KYPlatform.call(method, json);
                if (answer != null && !answer.isEmpty()) {
                    System.out.println("return " + answer);
                }
            } catch (Exception e) {
                // Reflection wraps an exception thrown inside the platform method in
                // InvocationTargetException, so the cause is printed when there is one.
                System.out.println("error " + (e.getCause() != null ? e.getCause() : e));
            }
            settle();
        }
        // This drives the rest of the lifecycle, so the platform receives onPause, onStop and
        // onDestroy before the server stops.
        game.pause().stop().destroy();
        server.stop();
    }

    /** Lets the main looper and the server calls run for a while, then prints what came up. */
    private void settle() throws InterruptedException {
        // There are 40 rounds of 100 ms looper time plus a 40 ms real sleep. That gives 4 s of
        // simulated main-thread time and about 1.6 s of wall time for replies from other threads
        // to arrive and post back.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != shownToast) {
            shownToast = toast;
            System.out.println("toast " + toast);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed. Its texts are joined as " | text", for
        // example "dialog | Title | OK".
        if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
            shownDialog = dialog;
            StringBuilder texts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog" + texts);
        }
    }

    /**
     * Walks the view tree depth first in child order. A view that is not VISIBLE is skipped along
     * with all its children. An empty EditText contributes its hint instead of its text.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() == 0 && textView instanceof EditText
                    ? textView.getHint() : textView.getText();
            if (text != null && text.length() > 0) {
                texts.append(" | ").append(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
