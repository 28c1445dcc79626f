/*
 * Singleton that runs Google Play in-app payments for the SDK. Construction starts billing setup,
 * and SetupFinishedListener then sets setupFinished, which startPay checks before it stores the
 * order parameters in fields and starts an inventory query. The listener objects it owns carry the
 * flow on: InventoryQueryListener reports a pending purchase or queries prices, PriceQueryListener
 * and OrderResponseCallback create the order and launch the purchase, and
 * PurchaseFinishedListener, ServerRequestCallback and ConsumeFinishedListener report and consume
 * it. Every ending calls payCallback.onPayFinished, which marks the end of an attempt, not its
 * success.
 */
package com.zalbezo.gp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.google.GoogleBillingHelper;
import com.zalbezo.gp.google.Purchase;
import com.zalbezo.gp.listener.GooglePayListener;
import com.zalbezo.gp.listener.OnQueryPricesListener;
import com.zalbezo.gp.listener.PayCallback;
import com.zalbezo.gp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件描述：谷歌支付类 包含谷歌自带的信息获取 以及内购的各项操作
 */
public class GooglePayHelper {
    //游戏 balance
    String coin;
    String product;
    /**
     * Filled from the SKU details by PriceQueryListener before the order payload is built; it
     * stays empty until then.
     */
    String currencyCode = "";
    /**
     * Set by SetupFinishedListener after setup succeeds; while it is false, startPay ends at once
     * through the callback.
     */
    boolean setupFinished = false;
    public int state = 0;
    /**
     * Replaced on each startPay call and invoked by notifyPayFailure and ConsumeFinishedListener;
     * a null callback makes every ending silent.
     */
    PayCallback payCallback;
    String sku;
    Context context;
    String extraText;
    String sdkUid;
    String roleId;
    String amount;
    String cpOrderId;
    Activity activity;
    private static GooglePayHelper instance = null;
    //游戏 ID
    String gameId;
    String serverId;
    private GooglePayListener payListener;

    private IInAppBillingService billingService;
    private boolean firstRun = true;
    private int retryNum;

    /**
     * 单例 创建实例  构造方法
     * @param context 上下文
     */
    private GooglePayHelper(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.context = context;
        activity = (Activity) context;
        state = 1;
        LogUtil.i("base64EncodedPublicKey=  " + ServerConfig.getInstance(context).gmKey);
        helper = new GoogleBillingHelper(context, ServerConfig.getInstance(context).gmKey);
        if (!setupFinished) {
            // Field initialisers run before this constructor body, so the listener fields declared
            // further down already exist when setup reports back.
            helper.startSetup(new SetupFinishedListener(this));
        }
    }

    /**
     * 设置支付结果的通知
     * @param payListener
     */
    public final void setPayListener(GooglePayListener payListener) {
        this.payListener = payListener;
    }
    /**
     * 获取单例对象
     * @param context
     * @return
     */
    public static GooglePayHelper getInstance(Context context) {
        // EyouSDK.onDestroy drops the billing helper: the next Activity gets a new instance.
        if (instance == null || instance.helper == null) {
            // Checked again under the lock so that two threads which both saw no usable instance
            // do not each build one.
            synchronized (GooglePayHelper.class) {
                if (null == instance || instance.helper == null) {
                    instance = new GooglePayHelper(context);
                }
            }
        }
        return instance;
    }


    /**
     * 开始支付
     */
    public final void startPay(Activity activ, String serverId, String roleId, String uid, String product, String amount, String cpOrderId, String sku, String extraText, final PayCallback callback) {
        // Each call overwrites these fields, and the listeners read them later, so a second call
        // before the first ends changes what they see.
        payCallback = callback;
        activity = activ;
        this.gameId = ServerConfig.getInstance(context).gameId;
        this.coin = ServerConfig.getInstance(context).currency;
        this.product = product;
        this.roleId = roleId;
        this.sdkUid = uid;
        this.amount = amount;
        this.cpOrderId = cpOrderId;
        this.serverId = serverId;
        this.extraText = extraText;
        this.sku = sku;
        LogUtil.d("sku" + sku);
        LogUtil.d("Gameid: " + gameId + "roleId:" + roleId + " sdkUid:" + sdkUid + " serverId:" + serverId + " coOrderId:" + cpOrderId + " amount:" + amount+" product:"+product+"coin"+coin+"Ctext"+extraText );
        // An empty sku or "0" is rejected first. Otherwise role id, uid, server id, cp order id
        // and amount must all be non-empty, while product and extra text may be empty. Both
        // rejections call onPayFinished and show a toast.
        if (!TextUtils.isEmpty(sku) && !sku.equals("0")) {
            if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(cpOrderId) || TextUtils.isEmpty(amount)) {
                if (payCallback != null) {
                    payCallback.onPayFinished();
                }
                Toast.makeText(context, "请检查参数类型是否正确",Toast.LENGTH_SHORT).show();
                return;
            }
        }else {
            if ( payCallback != null) {
                payCallback.onPayFinished();
            }
            Toast.makeText(context, "sku不能为0或则NULL",Toast.LENGTH_SHORT).show();
            return;
        }
        // Without the Play Store package, the attempt ends through notifyPayFailure.
        if (!isVendingInstalled()) {
            notifyPayFailure();
            return;
        }
        if (setupFinished) {
            try {
                // BillingException means another async operation is running, and it ends the
                // attempt.
                helper.queryInventoryAsync(inventoryListener);
            } catch (GoogleBillingHelper.BillingException e) {
                showToast("Error querying inventory. Another async operation in progress.");
                notifyPayFailure();
            }
        } else {
            if ( payCallback != null) {
                payCallback.onPayFinished();
            }
        }
    }

    GoogleBillingHelper helper;
    GoogleBillingHelper.InventoryListener inventoryListener = new InventoryQueryListener(this);
    GoogleBillingHelper.ConsumeListener consumeListener = new ConsumeFinishedListener(this);
    GoogleBillingHelper.PurchaseListener purchaseListener = new PurchaseFinishedListener(this);

    /**
     * 显示toast
     * @param message
     */
    final void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public final void querySkuDetails(
            ArrayList<String> listid, final OnQueryPricesListener listener) {
        // The listener is called on the calling thread before this method returns. If the helper
        // or its service is missing, the method returns without calling the listener.
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", listid);
        if (helper == null) {
            return;
        }
        if (helper != null) {
            billingService = helper.getService();
        }
        if (billingService == null) {
            return;
        }
        try {
            // In-app Billing API version 3 request for in-app SKUs; a response code of 0 means
            // success, and DETAILS_LIST holds one JSON string per SKU.
            Bundle skuDetails = billingService.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                listener.querySuccess(responseList);
            } else {
                LogUtil.d("reNum========" + retryNum);
                listener.queryFaile();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            listener.queryFaile();
        }
    }

    /**
     * 检测google服务是否可用
     * @return
     */
    private boolean isVendingInstalled() {
        List<String> appPkgNames = new ArrayList<String>();
        // Scans every installed package name for the Play Store package, com.android.vending.
        List<PackageInfo> pakageinfos = getInstalledPackages(context);
        for (int i = 0; i < pakageinfos.size(); i++) {
            String pakname = pakageinfos.get(i).packageName;
            appPkgNames.add(pakname);
        }
        if (appPkgNames.contains("com.android.vending")) {
            return true;

        } else {
            return false;
        }
    }
    /**
     * 返回已安装的应用列表
     * @param context
     * @return
     */
    private static List<PackageInfo> getInstalledPackages(Context context) {
        ArrayList<PackageInfo> pakageinfos = new ArrayList<>();
        PackageManager pm = context.getPackageManager();

        List<PackageInfo> infos =
                pm.getInstalledPackages(0);
        for (int i = 0; i < infos.size(); i++) {
            PackageInfo info = infos.get(i);
            pakageinfos.add(info);
        }
        return pakageinfos;
    }

    /**
     * 验证
     * @param purchase
     * @return
     */
    static boolean isPurchaseValid(Purchase purchase) {
        // A purchase counts as valid exactly when it carries a payload; the listeners parse the
        // payload's content.
        if (purchase.getPayload() == null) {
            return false;
        }
        return true;
    }

    /**
     * 支付结束回调
     */
    final void notifyPayFailure() {
        // Uses the same onPayFinished call as success, so the callback alone does not reveal the
        // outcome.
        if (payCallback != null) {
            payCallback.onPayFinished();
        }
    }
}
