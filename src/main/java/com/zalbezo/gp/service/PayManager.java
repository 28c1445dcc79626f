/*
 * Recovers paid orders whose server report did not complete, keeping them in a local table and
 * reporting or consuming them until the server has each one. Work starts on background threads,
 * and every result comes back to PayHandler on the main looper, which dispatches by message code;
 * the static handle methods turn a server reply into the next request, a row deletion or a
 * consume. setGameInfo resets the round state (orders, consumedCount) and STORE_INSTALLED replaces
 * the billing helper. Every report sends its fields encrypted in a single order_info parameter
 * built by orderParams.
 */
package com.zalbezo.gp.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.cache.DatabaseManager;
import com.zalbezo.gp.google.GoogleBillingHelper;
import com.zalbezo.gp.google.Inventory;
import com.zalbezo.gp.google.Purchase;
import com.zalbezo.gp.model.PurchaseOrder;
import com.zalbezo.gp.utils.AesCipher;
import com.zalbezo.gp.utils.DateUtil;
import com.zalbezo.gp.utils.HttpUtils;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;
import com.zalbezo.gp.utils.ZalbeZoUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Background recovery of unfinished orders. Each setGameInfo runs one round: PlayStoreCheckThread,
 * then billing setup (SetupFinishedListener) and the owned purchases (InventoryReceivedListener).
 * An owned purchase (paid, not consumed) goes through ConsumeThread: one recorded in syzg_pay_result
 * (its report failed) is checked, ordered and submitted again (CheckOrderCallback, OrderCallback,
 * PayResultCallback); one not recorded is verified (AddressVerifyThread) and supplemented
 * (SupplementCallback). Either is consumed once the server has it. With nothing owned, the recorded
 * Google orders are reported again (PendingOrderQueryThread, ReportCallback), then those of the other
 * pay modes (OtherPayQueryThread, SubmitResultCallback). A row is deleted once the server has it.
 */
public class PayManager {
    /**
     * Holds one row per store order id: saveOrder replaces rows by transaction_id, and deletes
     * match on transaction_id or on mode plus coorderid.
     */
    static final String TABLE = "syzg_pay_result";
    /**
     * Relative to ServerConfig.baseUrl; handleCheckOrderResult posts here to obtain a fresh
     * ey_order_id for a recorded order.
     */
    static final String ORDER_PAGE = "v2/payment/google_order.php";

    // Message codes; 0 (submit refused), 1 (submitted) and 2 (network error) are sent as they are.
    static final int retryWhat = 3;
    /**
     * Codes 3 to 10 sit above the raw results 0 to 2, so the two sets never collide in
     * handleMessage.
     */
    static final int supplementWhat = 4;
    static final int submitWhat = 5;
    static final int unconsumedWhat = 6;
    static final int recoverWhat = 7;
    static final int STATUS_CONSUMED = 8;
    static final int NO_STORE = 9;
    static final int STORE_INSTALLED = 10;

    // Google Play's billing hosts; AddressVerifyThread takes a loopback answer for a redirected hosts file.
    String clientsHost = "android.clients.google.com";
    String talkHost = "mtalk.google.com";

    /**
     * Always the application context, so the manager never holds an Activity however it was built.
     */
    final Context context;
    /**
     * Bound to the main looper, so every branch of handleMessage, including the database delete in
     * case 1, runs on the main thread.
     */
    final PayHandler handler;
    /**
     * Null before the first STORE_INSTALLED and after destroy; consume checks it, so no consume
     * happens without a live helper.
     */
    GoogleBillingHelper helper;
    final GoogleBillingHelper.InventoryListener inventoryListener = new InventoryReceivedListener(this);
    ArrayList<Purchase> ownedPurchases = new ArrayList<>();
    /**
     * The batch that the submit, unconsumed and recover branches each walk in full, posting one
     * request per entry.
     */
    List<PurchaseOrder> orders = new ArrayList<>();
    int consumedCount;
    String googleOrderId;
    Thread worker;
    String roleId;
    String lnId;

    public PayManager(Context context) {
        this.context = context.getApplicationContext();
        handler = new PayHandler(Looper.getMainLooper());
        // Initialised here because isRecorded uses DatabaseManager without initialising it;
        // saveOrder and clearOrder initialise on their own.
        DatabaseManager.init(this.context);
    }

    /**
     * Starts one recovery round for this role (uid) and SDK user (lnid).
     */
    public void setGameInfo(String uid, String lnid, String serverId, String cText) {
        LogUtil.i("PayManager uid: " + uid + " lnid: " + lnid + " serverId: " + serverId + " cText: " + cText);
        roleId = uid;
        lnId = lnid;
        // A new list rather than clear(), so a reference taken in an earlier round keeps its
        // entries.
        orders = new ArrayList<>();
        consumedCount = 0;
        // start() returns at once, so setGameInfo never blocks; the round goes on through
        // PayHandler messages.
        new PlayStoreCheckThread(this).start();
    }

    /**
     * Releases the billing connection, after which consume does nothing until STORE_INSTALLED
     * builds a new helper; a second call finds helper null and does nothing.
     */
    public void destroy() {
        if (helper != null) {
            helper.dispose();
            helper = null;
        }
    }

    /**
     * Each network callback of the round is handed this handler or its manager to report back
     * through, so all follow-up steps run here in message order.
     */
    final class PayHandler extends Handler {
        final PayManager payManager = PayManager.this;

        PayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            ServerConfig config = ServerConfig.getInstance(context);
            switch (msg.what) {
                case NO_STORE:
                    LogUtil.i("no Play Store: only the other pay modes are checked");
                    startOtherPayQuery(payManager);
                    break;
                case STORE_INSTALLED:
                    // The helper of an earlier round is let go before a new one binds.
                    destroy();
                    helper = new GoogleBillingHelper(context, config.gmKey);
                    // Setup reports to SetupFinishedListener with this handler, and the round's
                    // inventory query follows from there.
                    helper.startSetup(new SetupFinishedListener(this));
                    break;
                // msg.obj must be the queried Inventory; each CheckOrderCallback keeps it so the
                // matching purchase can be found by sku later.
                case submitWhat:
                    for (PurchaseOrder order : orders) {
                        // ey_order_id is sent empty at this step; the real one comes from
                        // ORDER_PAGE in handleOrderResult.
                        HttpUtils.postRequestWithParams(config.baseUrl + config.googleVerifyPage,
                                orderParams(payManager, order, currencyCode(payManager), ""),
                                new CheckOrderCallback(this, (Inventory) msg.obj, order));
                    }
                    break;
                // Reports recorded Google orders again when nothing is owned; success deletes the
                // row by transaction id in handleReportResult.
                case unconsumedWhat:
                    for (PurchaseOrder order : orders) {
                        HttpUtils.postRequestWithParams(config.baseUrl + config.googleCallbackPage,
                                orderParams(payManager, order, currencyCode(payManager), ""), new ReportCallback(this, order));
                    }
                    break;
                // Same report as unconsumedWhat, but success deletes by mode and coOrderId in
                // handleSubmitResult, which fits orders of any pay mode.
                case recoverWhat:
                    for (PurchaseOrder order : orders) {
                        HttpUtils.postRequestWithParams(config.baseUrl + config.googleCallbackPage,
                                orderParams(payManager, order, currencyCode(payManager), ""), new SubmitResultCallback(this, order));
                    }
                    break;
                // msg.obj is the unrecorded purchase; it is consumed only once the server accepts
                // the supplement.
                case supplementWhat:
                    Purchase purchase = (Purchase) msg.obj;
                    HttpUtils.postRequestWithParams(config.baseUrl + config.googleCallbackPage,
                            supplementParams(payManager, purchase), new SupplementCallback(payManager, purchase));
                    break;
                // Nothing is recorded or consumed, so the purchase stays owned and comes back in
                // the next round's inventory.
                case retryWhat:
                    LogUtil.i("purchase not verified, left for the next round: " + msg.obj);
                    break;
                case STATUS_CONSUMED:
                    LogUtil.i("no recorded order among the owned purchases");
                    break;
                // The bundle's "purchase" order locates the row to clear, and msg.obj, when set,
                // is the purchase to consume.
                case 1:
                    PurchaseOrder order = (PurchaseOrder) msg.getData().getSerializable("purchase");
                    // Rows match on the plain store order id, hence decrypt; a plain value passes
                    // through when decryption throws on it.
                    clearOrder(context, decrypt(order.getTransactionId()));
                    if (msg.obj != null) {
                        consume(payManager, (Purchase) msg.obj);
                    }
                    break;
                // This and code 2 leave the row in place, so the order is tried again in a later
                // round.
                case 0:
                    LogUtil.i("order refused, it stays recorded");
                    break;
                case 2:
                    LogUtil.i("network error, the order is tried again next round");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The stored value of an encrypted column; a value stored as it is (isPayment) reads as it is.
     */
    static String decrypt(String text) {
        // Null and empty both map to "", never to null, so the result can be sent as a request
        // value.
        if (text == null || "".equals(text)) {
            return "";
        }
        try {
            return new AesCipher().decrypt(text);
        } catch (Exception e) {
            return text;
        }
    }

    static List<PackageInfo> listInstalledPackages(Context context) {
        return context.getPackageManager().getInstalledPackages(0);
    }

    static void startOtherPayQuery(PayManager pm) {
        new OtherPayQueryThread(pm).start();
    }

    /**
     * Owned purchase index of ownedPurchases: a recorded one joins orders; one not recorded is verified.
     */
    static void consumeInventoryItem(PayManager pm, Inventory inventory, int index, String orderId) {
        // The sku comes from ownedPurchases but the Purchase from inventory, so the inventory must
        // contain that sku.
        Purchase purchase = inventory.getPurchase(pm.ownedPurchases.get(index).getSku());
        PurchaseOrder order = orderOf(purchase);
        // Checked first because supplementParams reads payload fields 9 and 10, which a payload
        // rejected by orderOf may lack.
        if (order == null) {
            LogUtil.i("payload without the order fields, not reported: " + purchase.getSku());
        } else if (isRecorded(orderId)) {
            pm.orders.add(order);
        } else {
            // The params are built now, on the caller's thread, and handed to the verifying thread
            // together with the purchase.
            new AddressVerifyThread(pm, purchase, supplementParams(pm, purchase)).start();
        }
    }

    static void handleCheckOrderResult(PayManager pm, String result, Inventory inventory, PurchaseOrder order) {
        // Only status "1" continues; a refusal or an unparsable reply just logs, and the row
        // stays.
        if (!"1".equals(statusOf(result))) {
            LogUtil.i("order check refused: " + result);
            return;
        }
        // Fields as ORDER_PAGE takes them: cp_order_id and amount are decrypted, the rest are sent
        // as held.
        Map<String, String> map = new HashMap<>();
        map.put("game_id", order.getClientId());
        map.put("user_id", order.getLnid());
        map.put("server_id", order.getServerId());
        map.put("role_id", order.getUid());
        map.put("cp_order_id", decrypt(order.getCoOrderId()));
        map.put("sku", order.getSku());
        map.put("product_name", order.getProduct());
        map.put("amount", decrypt(order.getAmount()));
        map.put("currency", order.getCoin());
        // spliceParam runs before order_info is put, so it covers exactly the nine entries above.
        map.put("order_info", ZalbeZoUtil.spliceParam(map));
        // The purchase is looked up by the order's sku in this round's inventory and carried on to
        // the final report.
        HttpUtils.postRequestWithParams(ServerConfig.getInstance(pm.context).baseUrl + ORDER_PAGE, map,
                new OrderCallback(pm, order, inventory.getPurchase(order.getSku())));
    }

    /**
     * The recorded order has no ey_order_id; with the one the order page gives, it is submitted again.
     */
    static void handleOrderResult(PayManager pm, String result, PurchaseOrder order, Purchase purchase) {
        try {
            JSONObject json = new JSONObject(result);
            // Needs both status "1" and code "100"; anything else, including bad JSON, reaches the
            // log below.
            if ("1".equals(json.optString("status")) && "100".equals(json.optString("code"))) {
                // Reading data with optString and then parsing it accepts either a nested object
                // or a string holding one; a missing ey_order_id is sent as empty.
                String eyOrderId = new JSONObject(json.optString("data")).optString("ey_order_id");
                ServerConfig config = ServerConfig.getInstance(pm.context);
                HttpUtils.postRequestWithParams(config.baseUrl + config.googleCallbackPage,
                        orderParams(pm, order, currencyCode(pm), eyOrderId), new PayResultCallback(pm, order, purchase));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i("order refused: " + result);
    }

    static void handleReportResult(PayManager pm, String result, PurchaseOrder order) {
        // An unfinished reply leaves the row for the next round.
        if (finished(result)) {
            clearOrder(pm.context, decrypt(order.getTransactionId()));
        }
    }

    static void handleSubmitResult(PayManager pm, String result, PurchaseOrder order) {
        if (finished(result)) {
            // Deletes by mode and coOrderId as held, not decrypted, so the order must carry
            // exactly the values stored in the row.
            DatabaseManager.getInstance().openDatabase().delete(TABLE, "mode=? and coorderid=?",
                    new String[]{order.getMode(), order.getCoOrderId()});
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    static void handleSupplementResult(PayManager pm, String result, Purchase purchase) {
        LogUtil.i("supplement result: " + result);
        // Without a finished reply there is no consume: the purchase stays owned and is offered
        // again next round.
        if (finished(result)) {
            consume(pm, purchase);
        }
    }

    /**
     * Records a paid Google purchase whose report failed: requestStatus "2" (not delivered) or "3"
     * (refused), with the reason.
     */
    public static void saveOrder(Context context, Purchase purchase, String requestStatus, String reason) {
        PurchaseOrder order = orderOf(purchase);
        // A payload with fewer than twelve fields is not recorded, and the method returns without
        // a trace.
        if (order == null) {
            return;
        }
        // coorderid, amount, reason and encode_transaction_id are encrypted; transaction_id stays
        // plain because lookups and deletes match on it.
        ContentValues values = new ContentValues();
        values.put("uid", order.getUid());
        values.put("sku", order.getSku());
        values.put("serverid", order.getServerId());
        values.put("product", order.getProduct());
        values.put("lnid", order.getLnid());
        values.put("mode", order.getMode());
        values.put("coorderid", ZalbeZoUtil.aesData(order.getCoOrderId()));
        values.put("coin", order.getCoin());
        values.put("clientid", order.getClientId());
        values.put("amount", ZalbeZoUtil.aesData(order.getAmount()));
        values.put("requestStatus", requestStatus);
        values.put("transaction_id", order.getTransactionId());
        values.put("encode_transaction_id", ZalbeZoUtil.aesData(order.getTransactionId()));
        values.put("isPayment", "isPaying");
        values.put("reason", ZalbeZoUtil.aesData(reason));
        values.put("originaljson", order.getOriginalJson());
        values.put("signture", order.getSignature());
        values.put("current_time", DateUtil.getCurrentTime());
        values.put("Ctext", order.getCText());
        // Being public and static, it can be called with no PayManager built, so it initialises
        // the database itself.
        DatabaseManager.init(context.getApplicationContext());
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Delete then insert keeps one row per store order id; saving the same purchase twice
        // replaces the earlier status and reason.
        db.delete(TABLE, "transaction_id=?", new String[]{order.getTransactionId()});
        db.insert(TABLE, null, values);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Deletes the record of a Google order the server has credited.
     */
    public static void clearOrder(Context context, String orderId) {
        DatabaseManager.init(context.getApplicationContext());
        // An id with no row deletes nothing and is not an error.
        DatabaseManager.getInstance().openDatabase().delete(TABLE, "transaction_id=?", new String[]{orderId});
        DatabaseManager.getInstance().closeDatabase();
    }

    static boolean isRecorded(String orderId) {
        // Only Google rows (mode '1') count, and DatabaseManager must already be initialised, as
        // the constructor does.
        Cursor cursor = DatabaseManager.getInstance().openDatabase().query(TABLE, null, "mode='1' and transaction_id=?",
                new String[]{orderId}, null, null, null);
        boolean recorded = cursor.getCount() > 0;
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return recorded;
    }

    /**
     * The order in a purchase's payload (gameId$coin$serverId$roleId$sdkUid$amount$product$cpOrderId
     * $sku$currencyCode$eyOrderId$extraText), or null when it has fewer fields.
     */
    static PurchaseOrder orderOf(Purchase purchase) {
        // "$" is escaped because split takes a regex; split drops trailing empty parts, so
        // "a$b$c$d$e$f$g$h$i$j$k$" gives eleven parts and null, as does an empty payload.
        String[] appdata = purchase.getPayload().split("\\$");
        if (appdata.length < 12) {
            return null;
        }
        PurchaseOrder order = new PurchaseOrder();
        order.setClientId(appdata[0]);
        order.setCoin(appdata[1]);
        order.setServerId(appdata[2]);
        order.setUid(appdata[3]);
        order.setLnid(appdata[4]);
        order.setAmount(appdata[5]);
        order.setProduct(appdata[6]);
        order.setCoOrderId(appdata[7]);
        order.setCText(appdata[11]);
        // The sku and ids come from the purchase itself; payload fields 8, 9 and 10 are not read
        // here.
        order.setSku(purchase.getSku());
        order.setMode("1");
        order.setTransactionId(purchase.getOrderId());
        order.setOriginalJson(purchase.getOriginalJson());
        order.setSignature(purchase.getSignature());
        return order;
    }

    static HashMap<String, String> supplementParams(PayManager pm, Purchase purchase) {
        String[] appdata = purchase.getPayload().split("\\$");
        // Payload field 9 becomes the currency code and field 10 the ey_order_id; the purchase
        // must have a payload orderOf accepts.
        return orderParams(pm, orderOf(purchase), appdata[9], appdata[10]);
    }

    /**
     * The googleCallbackPage report of an order (as the pay flow sends it, with Isfix 1), in order_info.
     */
    static HashMap<String, String> orderParams(PayManager pm, PurchaseOrder order, String currencyCode, String eyOrderId) {
        // Stays empty when originalJson is missing or not JSON; the report is still built.
        String token = "";
        try {
            token = new JSONObject(order.getOriginalJson()).optString("purchaseToken");
        } catch (Exception e) {
            LogUtil.d("order without purchase data");
        }
        Map<String, String> payParams = new HashMap<String, String>();
        payParams.put("Success", "1");
        payParams.put("Mode", order.getMode());
        payParams.put("game_id", order.getClientId());
        payParams.put("Coin", order.getCoin());
        payParams.put("Product", order.getProduct());
        payParams.put("Uid", order.getUid());
        payParams.put("Amount", decrypt(order.getAmount()));
        payParams.put("cp_order_id", decrypt(order.getCoOrderId()));
        payParams.put("Sku", order.getSku());
        payParams.put("Lnid", order.getLnid());
        payParams.put("Isfix", "1");
        payParams.put("Gorid", decrypt(order.getTransactionId()));
        payParams.put("ServerId", order.getServerId());
        payParams.put("ctext", order.getCText());
        payParams.put("hdid", "" + SharedPrefsUtil.get(pm.context, "android_device_id", ""));
        // tax and pay_account_region get the same derived value, while CurrencyPayCode carries the
        // raw code.
        payParams.put("tax", ZalbeZoUtil.getCurrencyCode(currencyCode));
        payParams.put("CurrencyPayCode", currencyCode);
        payParams.put("signture", order.getSignature());
        payParams.put("OriginalJson", order.getOriginalJson());
        payParams.put("package_name", pm.context.getPackageName());
        payParams.put("receipt_token", token);
        payParams.put("pay_account_region", ZalbeZoUtil.getCurrencyCode(currencyCode));
        payParams.put("ey_order_id", eyOrderId);

        // The same k=v&k=v text as ZalbeZoUtil.spliceParam, with the keys in order.
        List<Map.Entry<String, String>> entries = new ArrayList<>(payParams.entrySet());
        // EntryKeyComparator fixes the key order, so the same fields always give the same text
        // before encryption.
        Collections.sort(entries, new EntryKeyComparator(pm));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            // A null value, such as a missing ctext, is appended as the text "null".
            sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        HashMap<String, String> params = new HashMap<>();
        // Only order_info is sent; every field travels inside this one encrypted string.
        params.put("order_info", ZalbeZoUtil.aesData(sb.toString()));
        return params;
    }

    /**
     * The currency of the last Play price query (saved by the pay flow); recorded orders carry none.
     */
    static String currencyCode(PayManager pm) {
        // Empty until the pay flow has saved a code; the "" + turns the stored object into text.
        return "" + SharedPrefsUtil.get(pm.context, "currency_code", "");
    }

    static String statusOf(String result) {
        try {
            // An unparsable reply gives "", which callers treat as not accepted.
            return new JSONObject(result).optString("status");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Credited now, or needing no more reports: 409 (credited before) and 466 (refused for good),
     * as the pay flow takes them.
     */
    static boolean finished(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String code = json.optString("code");
            // Example: {"status":"0","code":"409"} counts as finished, so the row is cleared;
            // unparsable text counts as unfinished, and the row stays.
            return "1".equals(json.optString("status")) || "409".equals(code) || "466".equals(code);
        } catch (Exception e) {
            return false;
        }
    }

    static void consume(PayManager pm, Purchase purchase) {
        // With no helper (before setup or after destroy) nothing is consumed, and the purchase
        // stays owned.
        if (pm.helper == null) {
            return;
        }
        try {
            pm.helper.consumeAsync(purchase, new ConsumeResultListener(pm));
        } catch (GoogleBillingHelper.BillingException e) {
            LogUtil.d("Error consuming. Another async operation in progress.");
        }
    }
}
