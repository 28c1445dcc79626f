/*
 * Runs payment flows against the local test server through `KYPlatform` calls. `start` installs
 * the Play Store, logs a fresh account in and reports role1 on s1. `pay` sends showPayPage with
 * the product and the game's order id, and the purchase screens' results are fed back through
 * `onActivityResult`. Checks read the last parameters each server path got, whether the server
 * credited an order, the order's row in the SDK's syzg_pay_result table, the purchases Play counts
 * as owned, and toasts. `settle` waits until the HTTP client stays idle, so checks run after the
 * answers were handled.
 */
package com.fenrelia.union;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.android.vending.billing.IInAppBillingService;
import com.fenrelia.KYPlatform;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.GooglePayHelper;
import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.cache.DatabaseManager;
import com.zalbezo.gp.iap.OneStorePayment;
import com.zalbezo.gp.utils.AesCipher;
import com.zalbezo.gp.utils.ClickUtil;
import com.zalbezo.gp.utils.DateUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payment through XQSDKPlatform: jobs 9 (Google Play), 10 (OneStore), 11 (background recovery of unfinished
 * orders), 12 (web top-up and gift centre) and 27 (level and time tracking).
 */
public class PaymentTest extends PlatformTestCase {
    /**
     * Server paths for placing a Google order, reporting a Google purchase and reporting a
     * OneStore purchase. `param` looks up the last request to each one.
     */
    private static final String ORDER = "/v2/payment/google_order.php";
    private static final String REPORT = "/googleCallbackPage";
    private static final String ONESTORE = "/onestore_callback_v5.php";
    /**
     * The latest OneStore purchase, kept so `consumeLastPurchase` can consume it afterwards.
     */
    private PurchaseData lastPurchase;

    @Test
    public void googlePayUnpaidEndsCancelledAndALaterPaymentStarts() throws Exception {
        String uid = start("gpunpaid");
        // No purchase is approved, so each payment places an order that ends unpaid. Because A2
        // and A3 each place a new order after that, the earlier flow ended and released the next
        // one.
        pay("gem_u", "A1");
        settle();
        pay("gem_u", "A2");
        settle();
        assertEquals("A2", param(ORDER, "cp_order_id"));
        // With no approved purchase, no purchase screen request is made.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        pay("gem_u", "A3");
        settle();
        assertEquals("A3", param(ORDER, "cp_order_id"));
        assertEquals(uid, param(ORDER, "user_id"));
        assertEquals("role1", param(ORDER, "role_id"));
    }

    @Test
    public void googlePayPaidIsOrderedReportedAndConsumed() throws Exception {
        String uid = start("gppaid");
        // Queues an approval whose purchase data is signed with SHA1withRSA, the case the test
        // expects to be credited.
        IInAppBillingService.Stub.approveNextPurchase(activity, data -> sign("SHA1withRSA", data));
        pay("gem_p", "B1");
        String orderId = finish(purchaseScreen());
        waitFor("credit", () -> server.isCredited(orderId));
        assertEquals(uid, param(REPORT, "Lnid"));
        assertEquals("role1", param(REPORT, "Uid"));
        assertEquals("B1", param(REPORT, "cp_order_id"));
        // The report carries the uid as Lnid, the role as Uid, the game's order id and the 4.99
        // sent by `pay`.
        assertEquals("4.99", param(REPORT, "Amount"));
        assertTrue(param(REPORT, "ey_order_id").startsWith("EY10001"));
        // The purchase is consumed after the credit, so it drops out of the owned list. A success
        // toast follows.
        waitFor("consumed", () -> !owned().contains(orderId));
        assertEquals(string("successful_recharge"), toast());
    }

    @Test
    public void googlePayReportedAgainIsConsumedOn409() throws Exception {
        start("gp409");
        IInAppBillingService.Stub.approveNextPurchase(activity, data -> sign("SHA1withRSA", data));
        pay("gem_r", "C1");
        Intent data = purchaseScreen();
        // The server already has this order (an earlier report whose answer was lost).
        String orderId = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("orderId");
        // Posts this order's report before the SDK does, so the server already holds it. The SDK's
        // own report then gets 409, and the purchase is still consumed, with a toast showing code
        // and message.
        post(REPORT, "order_info=" + URLEncoder.encode(
                ZalbeZoUtil.aesData("game_id=10001&Success=1&Gorid=" + orderId), "UTF-8"));
        finish(data);
        waitFor("consumed", () -> !owned().contains(orderId));
        assertEquals("409:order already credited", toast());
    }

    @Test
    public void payLockRefusesPaymentForSixDays() throws Exception {
        String uid = start("gplock");
        // The server marks this player as pay-locked. The first payment stores "1" under the uid
        // key, and the next is refused at once with the "paydb_error" toast.
        server.setPayLock(uid, true);
        pay("gem_l", "L1");
        settle();
        assertEquals("1", SharedPrefsUtil.get(activity, uid, "0"));
        pay("gem_l", "L2");
        assertEquals(string("paydb_error"), toast());
        // A lock time 6 days minus 2 hours ago still refuses: the last order stays L1. Six days
        // plus 2 hours ago lets L4 place its order.
        SharedPrefsUtil.put(activity, "locktime", ago(Duration.ofDays(6).minusHours(2)));
        pay("gem_l", "L3");
        settle();
        assertEquals("L1", param(ORDER, "cp_order_id"));
        SharedPrefsUtil.put(activity, "locktime", ago(Duration.ofDays(6).plusHours(2)));
        pay("gem_l", "L4");
        settle();
        assertEquals("L4", param(ORDER, "cp_order_id"));
    }

    @Test
    public void googlePurchaseWithABadSignatureIsNotReported() throws Exception {
        start("gpforged");
        // G0 runs with no approval, like the unpaid case, before the purchase signed with
        // SHA256withRSA.
        pay("gem_f", "G0");
        settle();
        IInAppBillingService.Stub.approveNextPurchase(activity, data -> sign("SHA256withRSA", data));
        pay("gem_f", "G1");
        Intent data = purchaseScreen();
        String orderId = finish(data);
        try {
            settle();
            // That purchase is neither credited nor recorded, and its flow ended, since G2 places
            // a new order.
            assertFalse(server.isCredited(orderId));
            assertNull(recorded(orderId));
            // The flow ended: a later payment starts.
            pay("gem_f", "G2");
            settle();
            assertEquals("G2", param(ORDER, "cp_order_id"));
        } finally {
            // The finally block consumes the owned purchase by its token, so it cannot show up as
            // owned in later tests.
            String token = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("purchaseToken");
            IInAppBillingService.Stub.asInterface(null).consumePurchase(3, "", token);
        }
    }

    @Test
    public void closingTheGameDuringAnOrderDropsItAndTheGameStartedAgainPays() throws Exception {
        start("gpclose");
        pay("gem_c", "K1");
        waitFor("order K1", () -> "K1".equals(param(ORDER, "cp_order_id")));
        // Destroys the platform after the K1 order is placed. No purchase screen follows for it.
        KYPlatform.getPlatform().onDestroy();
        settle();
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        startAgain();
        // The callbacks are cleared so that `awaitCallback(11002)` waits for the new login through
        // the dialog and not for an old one.
        callbacks.clear();
        call("showLogin", "{}");
        awaitDialog("btn_login");
        type("edt_username", "gpclose");
        type("edt_psw", "secret1");
        click("btn_login");
        awaitCallback(11002);
        IInAppBillingService.Stub.approveNextPurchase(activity, data -> sign("SHA1withRSA", data));
        pay("gem_c", "K2");
        String orderId = finish(purchaseScreen());
        waitFor("credit", () -> server.isCredited(orderId));
    }

    @Test
    public void paymentWithoutPlayerOrProductIsRefused() throws Exception {
        // With no logged-in player, and then with product "0", the payment is refused with the
        // same toast and places no Z2 order.
        pay("gem_n", "Z1");
        assertEquals("payParam is null", toast());
        start("gpnosku");
        pay("0", "Z2");
        assertEquals("payParam is null", toast());
        settle();
        assertNotEquals("Z2", param(ORDER, "cp_order_id"));
    }

    @Test
    public void googlePayWithoutThePlayStoreEnds() {
        // No `start` here, so the Play Store is not installed. `startPay` ends at once and runs
        // the finish callback exactly once, before returning.
        int[] finished = {0};
        GooglePayHelper.getInstance(activity).startPay(activity, "s1", "role1", "u1", "p", "4.99", "V1", "gem_v", "c",
                () -> finished[0]++);
        assertEquals(1, finished[0]);
    }

    @Test
    public void googlePayStartedWhileAnotherQueryRunsEnds() throws Exception {
        String uid = start("gpbusy");
        pay("gem_b", "B1");
        settle();
        GooglePayHelper helper = GooglePayHelper.getInstance(activity);
        int[] finished = {0};
        // The second `startPay` runs while the first one's query is still under way. It ends at
        // once, calling its callback synchronously.
        helper.startPay(activity, "s1", "role1", uid, "p", "4.99", "B2", "gem_b", "c", () -> { });
        helper.startPay(activity, "s1", "role1", uid, "p", "4.99", "B3", "gem_b", "c", () -> finished[0]++);
        assertEquals(1, finished[0]);
    }

    @Test
    public void unreportedPurchaseIsReportedAtTheNextPaymentOfItsProduct() throws Exception {
        start("gpresend");
        // Leaves S1 bought but unreported, then pays for the same product.
        String orderId = unreportedPurchase("gem_s", "S1");
        // The payment reports S1 first, with Isfix 0, then removes its row and consumes it. The
        // last order placed is still S1, so S2 placed none.
        pay("gem_s", "S2");
        waitFor("credit", () -> server.isCredited(orderId));
        settle();
        assertEquals("S1", param(REPORT, "cp_order_id"));
        assertEquals("0", param(REPORT, "Isfix"));
        assertNull(recorded(orderId));
        assertFalse(owned().contains(orderId));
        assertEquals("S1", param(ORDER, "cp_order_id"));
    }

    @Test
    public void unfinishedOrderIsRecordedAndRecoveredInTheBackground() throws Exception {
        String uid = start("gprecover");
        String orderId = unreportedPurchase("gem_rec", "R1");
        // The failed report shows the retry toast, stores the order's row with status "2", and
        // leaves the purchase owned.
        assertEquals(string("network_error_request_again"), toast());
        assertEquals("2", recorded(orderId));
        assertTrue(owned().contains(orderId));
        // The button request starts the recovery, which reports the order with Isfix 1, removes
        // the row and consumes the purchase.
        call("isshowSDKBtn", "{}");
        waitFor("credit", () -> server.isCredited(orderId));
        settle();
        assertEquals(uid, param(REPORT, "Lnid"));
        assertEquals("R1", param(REPORT, "cp_order_id"));
        assertEquals("1", param(REPORT, "Isfix"));
        assertTrue(param(REPORT, "ey_order_id").startsWith("EY10001"));
        assertNull(recorded(orderId));
        assertFalse(owned().contains(orderId));
    }

    @Test
    public void recordedOrderTheServerCreditedBeforeIsFinishedByTheRecovery() throws Exception {
        start("gpcredited");
        String orderId = unreportedPurchase("gem_cr", "Q1");
        // The report reached the server; only its answer was lost.
        post(REPORT, "order_info=" + URLEncoder.encode(
                ZalbeZoUtil.aesData("game_id=10001&Success=1&Gorid=" + orderId), "UTF-8"));
        call("isshowSDKBtn", "{}");
        // The recovery still consumes the purchase and deletes the row.
        waitFor("consumed", () -> !owned().contains(orderId));
        settle();
        assertNull(recorded(orderId));
        String eyOrderId = param(REPORT, "ey_order_id");
        assertTrue(eyOrderId.startsWith("EY10001"));
        // The next round places and reports no new order for it.
        call("isshowSDKBtn", "{}");
        settle();
        assertEquals(eyOrderId, param(REPORT, "ey_order_id"));
    }

    @Test
    public void recordedOrderNoLongerOwnedIsReportedAgain() throws Exception {
        start("gpreport");
        String orderId = unreportedPurchase("gem_rep", "P1");
        // With one owned item `owned()` returns its JSON. Consuming it here (result 0) leaves only
        // the recorded row, which the recovery still reports.
        String token = new JSONObject(owned()).getString("purchaseToken");
        assertEquals(0, IInAppBillingService.Stub.asInterface(null).consumePurchase(3, "", token));
        call("isshowSDKBtn", "{}");
        waitFor("credit", () -> server.isCredited(orderId));
        settle();
        assertEquals("P1", param(REPORT, "cp_order_id"));
        assertNull(recorded(orderId));
    }

    @Test
    public void oneStorePurchaseIsVerifiedReportedAndConsumed() throws Exception {
        // `startOnOneStore` restarts the platform on the OneStore channel, so the purchase goes
        // through OneStore and is reported to `ONESTORE`.
        String uid = startOnOneStore("osbuyer");
        String purchaseId = oneStoreBuy("SHA512withRSA", "O1");
        waitFor("credit", () -> server.isCredited(purchaseId));
        settle();
        // The OneStore report uses its own names: userid, roleid, sid, cpOrderId and amount.
        assertEquals(uid, param(ONESTORE, "userid"));
        assertEquals("role1", param(ONESTORE, "roleid"));
        assertEquals("s1", param(ONESTORE, "sid"));
        assertEquals("O1", param(ONESTORE, "cpOrderId"));
        assertEquals("4.99", param(ONESTORE, "amount"));
        assertEquals(string("successful_recharge"), toast());
        // Consumed: the next payment buys again.
        String next = oneStoreBuy("SHA512withRSA", "O2");
        waitFor("credit", () -> server.isCredited(next));
    }

    @Test
    public void oneStoreBadSignatureIsRefused() throws Exception {
        startOnOneStore("osforged");
        // Data signed with SHA1withRSA is refused. The purchase stays owned and is refused again
        // when the next payment checks it: no purchase screen opens and nothing is reported.
        String purchaseId = oneStoreBuy("SHA1withRSA", "F1");
        try {
            settle();
            // Still owned, it is checked again at the next payment, and refused again.
            pay("os_gem", "F2");
            settle();
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            assertFalse(server.isCredited(purchaseId));
            assertNull(server.lastParams(ONESTORE));
        } finally {
            // The finally block consumes the refused purchase so it does not block the OneStore
            // tests that follow.
            consumeLastPurchase();
        }
    }

    @Test
    public void oneStorePaymentWithoutAnOrderIdIsRefused() throws Exception {
        OneStorePayment payment = new OneStorePayment(activity);
        PurchaseClient.approveNextPurchase(data -> sign("SHA512withRSA", data));
        // An empty order id starts no purchase screen.
        payment.startPayment("s1", "role1", "u1", "p", "4.99", "", "os_gem", "c");
        idle(100);
        Object screen = shadowOf(activity).getNextStartedActivityForResult();
        // The queued approval is cleared before the assert, so a failure here cannot leave it for
        // the next purchase.
        PurchaseClient.approveNextPurchase(null);
        assertNull(screen);
    }

    @Test
    public void oneStorePurchaseNotReportedIsReportedAtTheNextPayment() throws Exception {
        startOnOneStore("osresend");
        // Points the OneStore report at a path that answers 404, which shows up as the "404"
        // toast. `init` then restores the configured URL.
        ServerConfig.getInstance(activity).oneStoreCallbackUrl = "http://127.0.0.1:28080/onestore_down";
        String purchaseId = oneStoreBuy("SHA512withRSA", "N1");
        settle();
        assertEquals("404", toast());
        ServerConfig.getInstance(activity).init();
        // The next payment reports N1 first. N3 is then bought and credited, so N1 was consumed.
        pay("os_gem", "N2");
        waitFor("credit", () -> server.isCredited(purchaseId));
        settle();
        assertEquals("N1", param(ONESTORE, "cpOrderId"));
        String next = oneStoreBuy("SHA512withRSA", "N3");
        waitFor("credit", () -> server.isCredited(next));
    }

    @Test
    public void webTopUpAndGiftCentreOpenTheWebCentre() throws Exception {
        String uid = start("webpay");
        // Clears `ClickUtil`'s last tap time so the guarded page call is not dropped.
        noRecentTap();
        call("showMorePayPage", "{\"Serverid\":\"s1\",\"Roleid\":\"role1\",\"ctext\":\"c1\"}");
        // The web centre's secret decrypts to JSON holding the game, server, role, uid and the
        // passed ctext under "Ctext".
        JSONObject secret = webCentre();
        assertEquals("10001", secret.getString("gameid"));
        assertEquals("s1", secret.getString("serverid"));
        assertEquals("role1", secret.getString("roleid"));
        assertEquals(uid, secret.getString("uid"));
        assertEquals("c1", secret.getString("Ctext"));
        // A press of the back key steps the centre's page back one page.
        WebView page = find("web_molpay");
        for (int i = 1; i <= 3; i++) {
            shadowOf(page).pushEntryToHistory("https://events.sdk-host.example/center/" + i);
        }
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        // The page closes the centre through its script bridge.
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        // `getMethod` finds public methods only, so `closeJs` must be public on the bridge.
        Method close = bridge.getClass().getMethod("closeJs");
        close.setAccessible(true);
        close.invoke(bridge);
        assertFalse(dialog().isShowing());
        noRecentTap();
        // The gift centre opens the same web centre with the new server and role and the same uid.
        call("showKRGift", "{\"serverId\":\"s2\",\"roleUid\":\"role2\"}");
        secret = webCentre();
        assertEquals("s2", secret.getString("serverid"));
        assertEquals("role2", secret.getString("roleid"));
        assertEquals(uid, secret.getString("uid"));
    }

    @Test
    public void levelAndTimeAreTracked() {
        // The level and the time are cached in preferences. The time key ends with the last
        // argument: "battle" gives cache_time_battle.
        EyouSDK.getInstance().levelTrack(activity, "12", "100001", "s1", "300", "1");
        EyouSDK.getInstance().timeTrack(activity, "100001", "s1", "75", "0", "battle");
        assertEquals("12", SharedPrefsUtil.get(activity, "cache_level", ""));
        assertEquals("75", SharedPrefsUtil.get(activity, "cache_time_battle", ""));
    }

    // ---- helpers ----

    /** Play Store installed, a logged-in player who entered server s1 with role role1; the SDK user id. */
    private String start(String name) throws Exception {
        // Registers the Play Store package. Without it `startPay` ends at once, as the
        // no-Play-Store test shows.
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(vending);
        String uid = server.addAccount(name, "secret1");
        logIn(name, "secret1");
        call("sendData", "{\"serverId\":\"s1\",\"roleUid\":\"role1\",\"type\":\"enterGameServer\"}");
        return uid;
    }

    private void pay(String sku, String orderId) throws Exception {
        JSONObject json = new JSONObject();
        // Fields the tests don't check are filled with "x". Server, role, product, amount and
        // order id are set explicitly.
        for (String key : new String[]{"serverName", "roleName", "productName", "productNum", "exchange", "level",
                "vipLevel", "shortAccount"}) {
            json.put(key, "x");
        }
        json.put("serverId", "s1").put("roleUid", "role1").put("productId", sku).put("payInfo", "60 gems")
                .put("payMoney", "4.99").put("orderId", orderId);
        call("showPayPage", json.toString());
    }

    /** ClickUtil drops a call within a second of the last one (in any test): the player waited. */
    private static void noRecentTap() throws Exception {
        // `lastClickTime` is static, so a tap from an earlier test can still be within the second.
        // Setting it to 0 puts every past tap out of reach.
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /** The web centre that shows (its page on the events host): the player's fields in its secret. */
    private JSONObject webCentre() throws Exception {
        WebView web = awaitDialog("web_molpay").findViewById(MResource.getIdByName(activity, "id", "web_molpay"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://events.sdk-host.example/center?secret="));
        // The secret is what follows the first '=', which is the one in "?secret=". It is
        // URL-decoded, then decrypted with `AesCipher` into JSON.
        return new JSONObject(new AesCipher().decrypt(URLDecoder.decode(url.substring(url.indexOf('=') + 1), "UTF-8")));
    }

    /** The game built for the OneStore channel (meta-data eyouchannel), started and logged in. */
    private String startOnOneStore(String name) throws Exception {
        // Sets the channel meta-data, then destroys and restarts the platform so that the new one
        // reads "onestore".
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("eyouchannel", "onestore");
        KYPlatform.getPlatform().onDestroy();
        startAgain();
        return start(name);
    }

    /** The game starts again on this Activity (a new platform). */
    private void startAgain() {
        // The new platform's callback appends {code, data} to `callbacks`, the list `count` and
        // `awaitCallback` read.
        KYPlatform.start(activity, null, (code, data) -> callbacks.add(new Object[]{code, data}));
        idle(500);
    }

    /** An approved OneStore purchase signed with this algorithm, through its screen; its purchase id. */
    private String oneStoreBuy(String algorithm, String cpOrderId) throws Exception {
        // The approval is queued before `pay` so the purchase screen finds it.
        PurchaseClient.approveNextPurchase(data -> sign(algorithm, data));
        pay("os_gem", cpOrderId);
        waitFor("purchase screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent data = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The screen's result is forwarded with request code 2001. `lastPurchase` is built from
        // the same data and signature extras.
        KYPlatform.getPlatform().onActivityResult(2001, Activity.RESULT_OK, data);
        idle(100);
        lastPurchase = new PurchaseData(data.getStringExtra("purchaseData"), data.getStringExtra("signature"));
        return lastPurchase.getPurchaseId();
    }

    /** Consumes the last OneStore purchase at the stand-in (a refused one stays owned and would block later tests). */
    private void consumeLastPurchase() {
        // The proxy implements the listener with methods that do nothing and return null, since
        // the test ignores the consume outcome.
        PurchaseClient.ConsumeListener none = (PurchaseClient.ConsumeListener) Proxy.newProxyInstance(getClass()
                .getClassLoader(), new Class<?>[]{PurchaseClient.ConsumeListener.class}, (proxy, method, args) -> null);
        new PurchaseClient(activity, "").consumeAsync(5, lastPurchase, none);
    }

    /** An approved purchase whose report does not reach the server; its Google order id. */
    private String unreportedPurchase(String sku, String cpOrderId) throws Exception {
        IInAppBillingService.Stub.approveNextPurchase(activity, data -> sign("SHA1withRSA", data));
        // Sends the report to a page whose answer fails the report. `init` restores the configured
        // page once the calls have settled.
        ServerConfig.getInstance(activity).googleCallbackPage = "googleCallbackPageDown";
        pay(sku, cpOrderId);
        String orderId = finish(purchaseScreen());
        settle();
        ServerConfig.getInstance(activity).init();
        return orderId;
    }

    /** The approved Play purchase screen answers; its result. */
    private Intent purchaseScreen() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Waits for the purchase screen request. `send` starts it, and the started activity's
        // intent serves as its result.
        waitFor("purchase screen", () -> shadow.getLastIntentSenderRequest() != null);
        shadow.getLastIntentSenderRequest().send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Forwards the purchase screen's result as the game does; the Google order id. */
    private String finish(Intent data) throws Exception {
        // Forwards the result with request code 10001 and idles so the handling runs. The Google
        // order id is read from the purchase data JSON.
        KYPlatform.getPlatform().onActivityResult(10001, Activity.RESULT_OK, data);
        idle(100);
        return new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("orderId");
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:28080" + path).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Expects a 200 answer before disconnecting, so the server holds the report before the
        // test goes on.
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }

    /** The SDK's clock (DateUtil) this long ago, in its format. */
    private static String ago(Duration duration) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The SDK's current time parsed to minutes, minus the duration, formatted back. "6 days
        // minus 2 hours", for example, gives a time 142 hours before the SDK's clock.
        return format.format(new Date(format.parse(DateUtil.getCurrentTime()).getTime() - duration.toMillis()));
    }

    /** Waits until no server call is under way and the main looper has run what their answers posted. */
    public void settle() {
        int[] quiet = {0};
        waitFor("server calls", () -> {
            Dispatcher calls = OkHttpUtils.getClient().dispatcher();
            // Needs five polls in a row with no running or queued call. A call started from a
            // just-handled answer resets the count to 0.
            quiet[0] = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] >= 5;
        });
    }

    /** The requestStatus of the order's row in syzg_pay_result, or null. */
    private String recorded(String orderId) {
        // Initialises the manager, opens the database and queries the row. try-with-resources
        // closes the cursor, and `finally` closes the database.
        DatabaseManager.init(activity.getApplicationContext());
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try (Cursor row = db.query("syzg_pay_result", new String[]{"requestStatus"}, "transaction_id=?",
                new String[]{orderId}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    private String param(String path, String key) {
        Map<String, String> params = server.lastParams(path);
        // Null when the path got no request, so the asserts compare against null instead of
        // throwing.
        return params == null ? null : params.get(key);
    }

    /** The purchase data of the items Play counts as owned (one item: its JSON). */
    private static String owned() {
        try {
            Bundle owned = IInAppBillingService.Stub.asInterface(null).getPurchases(3, "", "inapp", null);
            List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            // One item gives its JSON; otherwise the list's string form, which is "[]" when
            // nothing is owned. `contains(orderId)` works on either.
            return data.size() == 1 ? data.get(0) : String.valueOf(data);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String sign(String algorithm, String data) {
        try (InputStream in = PaymentTest.class.getResourceAsStream("/pay/private_pkcs8_b64.txt")) {
            // Reads the whole base64 key resource as a single token, decodes it as PKCS#8 and
            // signs the UTF-8 bytes. The signature is returned in base64, and any failure becomes
            // an `AssertionError`.
            String key = new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
            Signature signature = Signature.getInstance(algorithm);
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key))));
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
