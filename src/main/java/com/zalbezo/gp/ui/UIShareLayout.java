/*
 * A share-for-gift panel. The Activity constructor inflates the layout, sets up the shared
 * ImageLoader and calls loadShareInfo, which posts the ids and client credentials to the share
 * endpoint with a ShareInfoCallback. parseShareInfo reads the JSON reply and turns each result
 * into message codes for ShareHandler. ShareHandler changes the image, the button and the toasts
 * on the looper thread that built the layout. Tapping the button shares shareInfo's link through
 * FacebookHelper. onShareSuccess sets shared, may decrement the stored quantity, and requests
 * again with sendpack "1". The shared and quotaUsed flags decide the button text and the quantity
 * update.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.facebook.FacebookHelper;
import com.zalbezo.gp.utils.ClickUtil;
import com.zalbezo.gp.utils.HttpUtils;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UIShareLayout extends LinearLayout implements View.OnClickListener
{
    /**
     * Mode codes for the panel; both constructors set mode to MODE_SHARE.
     */
    private static final class ShareMode {
        public static final int MODE_SHARE = 1;
        public static final int MODE_CLAIM = 2;
        public static final int MODE_VIEW = 3;
        private static final int[] modes = new int[] { MODE_SHARE, MODE_CLAIM, MODE_VIEW };
    }

    private int mode;
    Activity activity;

    private ImageView shareImage;
    private Button shareButton;
    private TextView directionText;
    private String content;

    HashMap<String,String> shareInfo;
    /**
     * Handler created in the Activity constructor, so it is bound to the looper of the thread that
     * builds the layout.
     */
    ShareHandler handler;

    String shareExplain;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    /**
     * The message.what codes that parseShareInfo and onClick send and ShareHandler handles.
     */
    private final int stateLoaded = 1;
    private final int stateError = 2;
    private final int stateNoEvent = 3;
    private final int stateNotSent = 6;
    private final int stateSent = 7;
    String uid;
    String serverId;
    String roleId;
    private int count;
    /**
     * shared becomes true only in onShareSuccess. quotaUsed becomes true when a reply reports
     * isend "1"; from then on, share successes no longer change the stored quantity.
     */
    boolean shared;
    boolean quotaUsed;

    public UIShareLayout(final Activity activity ,final String serverId,final String roleId,final String uid,final String ctext,final int count) {
        super((Context)activity);
        this.mode = ShareMode.MODE_SHARE;
        this.activity = activity;
        this.serverId = serverId;
        this.roleId = roleId;
        this.uid = uid;
        this.count = count;
        this.content = ctext;

        // -2 is WRAP_CONTENT for both width and height.
        this.addView(this.activity.getLayoutInflater().inflate(MResource.getIdByName(this.activity, "layout", "layout_share_gift"), null), new LinearLayout.LayoutParams(-2, -2));

        this.shareImage = this.findViewById(MResource.getIdByName(this.activity, "id", "img_share_gift"));
        this.shareImage.setBackgroundColor(Color.parseColor("#FDF7EB"));
        this.shareButton = this.findViewById(MResource.getIdByName(this.activity, "id", "img_gift_has_sended"));
        (this.directionText = this.findViewById(MResource.getIdByName(this.activity, "id", "img_activite_direction"))).setOnClickListener((View.OnClickListener)this);
        this.shareButton.setOnClickListener((View.OnClickListener)this);
        this.handler = new ShareHandler();
        // Configures the process-wide ImageLoader. LIFO fetches the most recently requested image
        // first, MD5 hashes of the URLs name the disk cache files, and priority 3 is the loader
        // thread priority.
        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.activity)
                .threadPriority(3).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).build();
        // The first request passes null, so it never carries sendpack or shareid.
        loadShareInfo(null);
    }

    /**
     * Used for XML inflation; it sets only mode and builds none of the views, the handler or the
     * loader.
     */
    public UIShareLayout(final Context context, final AttributeSet set) {
        super(context, set);
        this.mode = ShareMode.MODE_SHARE;
    }

    public void onClick(final View v) {
        if (v.getId() == MResource.getIdByName(this.activity,"id","img_activite_direction"))
        {
            // The explain link has no fast-click check, unlike the share button.
            new ShareExplainDialog(this.activity,shareExplain);
        }
        else if (v.getId() == MResource.getIdByName(this.activity,"id","img_gift_has_sended"))
        {
            // Returns early when ClickUtil reports a repeated fast click on the same view id.
            if (ClickUtil.isFastClick(v.getId())) {
                return;
            }
            // Before a status "2" response there is nothing to share: the panel's "no share event" toast.
            if (this.shareInfo == null) {
                this.handler.sendEmptyMessage(stateNoEvent);
                return;
            }
            FacebookHelper.getInstance().shareLink(this.activity, this.shareInfo.get("sharelink"), new ShareCallback(this));
        }
    }

    /**
     * Posts the panel request to baseUrl plus fbSharePage. The reply goes to ShareInfoCallback.
     */
    void loadShareInfo(final String sendpack) {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("Client_id", ServerConfig.getInstance(this.activity).gameId);
        map.put("Client_secret", ServerConfig.getInstance(this.activity).clientSecret);
        // sendpack and shareid are added only when sendpack is non-null and shared is true.
        // onShareSuccess sets shared only after a share that needed a non-null shareInfo, so the
        // get("id") call has a map to read.
        if (sendpack != null && this.shared) {
            map.put("sendpack", sendpack);
            map.put("shareid", this.shareInfo.get("id"));
        }
        map.put("uid", this.uid);
        map.put("serverid", this.serverId);
        map.put("roleid", this.roleId);
        map.put("Ctext", this.content);
        HttpUtils.postRequestWithParams(ServerConfig.getInstance(this.activity).baseUrl+ServerConfig.getInstance(this.activity).fbSharePage, map, new ShareInfoCallback(this));
    }

    // Status "0": error message in Code, "1": no share event, "2": share info
    static void parseShareInfo(final UIShareLayout layout, final String response) {
        // A reply that is not valid JSON is only printed; no message is sent, so the panel stays
        // as it was. A Status other than "0", "1" or "2" is also ignored.
        try {
            final JSONObject object = new JSONObject(response);
            final String status = object.optString("Status");
            final String code = object.optString("Code");
            if ("0".equals(status)) {
                final Message message = layout.handler.obtainMessage();
                message.obj = code;
                message.what = layout.stateError;
                layout.handler.sendMessage(message);
                return;
            }
            if ("1".equals(status)) {
                layout.handler.sendEmptyMessage(layout.stateNoEvent);
                return;
            }
            if ("2".equals(status)) {
                // optString gives "" for missing keys, so every map value is a string and never
                // null.
                layout.shareInfo = new HashMap<String, String>();
                layout.shareInfo.put("title", object.optString("title"));
                layout.shareInfo.put("atitle", object.optString("atitle"));
                layout.shareInfo.put("id", object.optString("id"));
                layout.shareInfo.put("comtent", object.optString("comtent"));
                layout.shareInfo.put("sharelink", object.optString("sharelink"));
                layout.shareInfo.put("sharepic", object.optString("sharepic"));
                layout.shareInfo.put("sharelogo", object.optString("sharelogo"));
                layout.shareInfo.put("isend", object.optString("isend"));
                layout.shareInfo.put("iso", object.optString("iso"));
                layout.shareExplain = object.optString("shareExplain");
                // The isend message is sent before the stateLoaded message, and the handler runs
                // them in order. Example: isend "1" first sets quotaUsed and the sent button, then
                // the image loads. An empty or other isend leaves the button unchanged.
                if (!TextUtils.isEmpty(object.optString("isend"))) {
                    if ("0".equals(object.optString("isend"))) {
                        layout.handler.sendEmptyMessage(layout.stateNotSent);
                    } else if ("1".equals(object.optString("isend"))) {
                        layout.handler.sendEmptyMessage(layout.stateSent);
                    }
                }
                final Message message = layout.handler.obtainMessage();
                message.obj = layout.shareInfo;
                message.what = layout.stateLoaded;
                layout.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With quotaUsed false, the stored quantity drops by one: 3 becomes 2, and a missing value
     * uses the default -1 and is stored as -2. It then marks the panel as shared and requests
     * again with sendpack "1".
     */
    static void onShareSuccess(final UIShareLayout layout) {
        if (!layout.quotaUsed) {
            final int quantity = ((Integer) SharedPrefsUtil.get(layout.activity, "quantity", -1)).intValue() - 1;
            SharedPrefsUtil.put(layout.activity, "quantity", quantity);
        }
        layout.shared = true;
        // Because shared is now true, this request carries sendpack and the share id.
        layout.loadShareInfo("1");
    }

    final class ShareHandler extends Handler
    {
        public final void handleMessage(final Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // The state codes are final ints with constant initializers, which makes them
                // compile-time constants and allowed as case labels.
                case stateLoaded: {
                    final HashMap<String, String> hashMap = (HashMap<String, String>)message.obj;
                    UIShareLayout.this.imageLoader.displayImage(hashMap.get("sharepic"), UIShareLayout.this.shareImage, UIShareLayout.this.displayOptions);
                    return;
                }
                case stateError: {
                    final String code = (String)message.obj;
                    // An error reply with an empty Code shows nothing.
                    if (!TextUtils.isEmpty(code)) {
                        Toast.makeText(UIShareLayout.this.activity, code, Toast.LENGTH_LONG).show();
                        return;
                    }
                    return;
                }
                case stateNoEvent: {
                    // Before any share this is the "no share event" toast. After a share, the same
                    // code instead switches the button to the sent look, so a status "1" reply to
                    // the sendpack request marks the gift as sent.
                    if (!UIShareLayout.this.shared) {
                        Toast.makeText(UIShareLayout.this.activity, MResource.getIdByName(activity,"string","has_no_share_event"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    UIShareLayout.this.shareButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "gift_has_sended"));
                    UIShareLayout.this.shareButton.setText(MResource.getIdByName(activity,"string","share_gift_hadsend"));
                    return;
                }
                case stateNotSent: {
                    UIShareLayout.this.shareButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "gift_immediate_share"));
                    UIShareLayout.this.shareButton.setText(MResource.getIdByName(activity,"string","share_gift_send"));
                    return;
                }
                case stateSent: {
                    // The last case has no return; control simply leaves the switch.
                    UIShareLayout.this.quotaUsed = true;
                    UIShareLayout.this.shareButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "gift_has_sended"));
                    UIShareLayout.this.shareButton.setText(MResource.getIdByName(activity,"string","share_gift_hadsend"));
                }
            }
        }
    }
}
