/*
 * Starts up with storage reported as not granted and walks the storage gate dialog through its
 * three outcomes: granted after btn_next, refused with rationale, and refused for good with a trip
 * to the settings page. Permissions are granted through the application shadow. They take effect
 * on a pause/resume cycle, or when the platform receives onActivityResult.
 */
package com.fenrelia.union;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.fenrelia.KYPlatform;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up storage-permission gate (EyouPermission, PermissionDialog) when storage is not granted. */
public class StoragePermissionTest extends PlatformTestCase {

    /**
     * Returning false makes every test here start without storage, so the gate is up at start-up.
     */
    @Override
    protected boolean storageGranted() {
        return false;
    }

    @Test
    public void gateAsksForStorageAndClosesWhenGranted() throws Exception {
        Dialog gate = awaitGate();
        assertEquals(View.GONE, find("btn_close").getVisibility());
        click("btn_next");
        grantStorage();
        controller.pause().resume();
        idle(100);
        assertFalse(gate.isShowing());
        // PermissionFail is stored as false once storage is granted; the default of true makes a
        // missing entry fail the check.
        assertFalse((Boolean) SharedPrefsUtil.get(activity, "PermissionFail", true));
        call("initSDK", "{}");
        assertEquals("", awaitCallback(11000));
    }

    @Test
    public void refusalExplainsAndTheGateStaysOpen() throws Exception {
        Dialog gate = awaitGate();
        // Rationale for both storage permissions makes the refusal a one-time one: the explanation
        // closes and the gate stays open.
        for (String p : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        click("btn_next");
        controller.pause().resume();
        idle(100);
        assertEquals(string("permission_directions"), ((TextView) find("app_dialog_title")).getText().toString());
        Dialog explanation = dialog();
        click("app_dialog_positive");
        assertFalse(explanation.isShowing());
        assertTrue(gate.isShowing());
    }

    @Test
    public void refusalForGoodSendsToSettingsAndTheGateClosesOnReturn() throws Exception {
        Dialog gate = awaitGate();
        click("btn_next");
        controller.pause().resume();
        idle(100);
        assertEquals(string("permission_title_permission_failed"),
                ((TextView) find("app_dialog_title")).getText().toString());
        click("app_dialog_positive");
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // 300 is the gate's request code; passing it back through onActivityResult, even as
        // RESULT_CANCELED, makes the gate check again and close now that storage is granted.
        assertEquals(300, settings.requestCode);
        // the close button of the gate is offered now
        assertEquals(View.VISIBLE, gate.findViewById(idOf("btn_close")).getVisibility());

        grantStorage();
        KYPlatform.getPlatform().onActivityResult(settings.requestCode, Activity.RESULT_CANCELED, new Intent());
        idle(100);
        assertFalse(gate.isShowing());
    }

    private Dialog awaitGate() {
        // Start-up is given time to show the gate before btn_next is looked for.
        idle(1200);
        return awaitDialog("btn_next");
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
