/*
 * Panel that fetches the like event on construction and shows its title and button state. The
 * button opens the event's page through FacebookLikeClick. When window focus returns after that,
 * it posts LikeRefreshTask, which ends in reportLike sending sendpack "1". Every answer goes
 * through FacebookLikeCallback. parseLikeInfo rewrites pageUrl, sent and the button from it, or
 * hides the panel when there is no event.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.utils.HttpUtils;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The like-gift panel of GiftDialog. It asks the server for the like event; its button opens the
 * event's Facebook page (FacebookLikeClick). When the window has the focus again after that, it
 * reports the like (sendpack "1") and the server answers whether the gift was sent.
 */
public class UILikeLayout extends LinearLayout {
    /**
     * Static, so every instance shares the activity of the panel built most recently.
     */
    static Context context;
    /**
     * Set from pageurl of a status "2" answer; it is "" if that field is missing.
     */
    String pageUrl;
    Activity activity;
    String uid;
    String serverId;
    String roleId;
    private String content;
    /**
     * Mirrors isend of the latest answer. While it is true, regaining focus sends no report.
     */
    boolean sent;

    private TextView titleText;
    private Button likeButton;

    public UILikeLayout(final Activity activity, final String serverId, final String roleId, final String uid, final String ctext) {
        super((Context) activity);
        context = activity;
        this.activity = activity;
        this.serverId = serverId;
        this.roleId = roleId;
        this.uid = uid;
        this.content = ctext;
        this.addView(this.activity.getLayoutInflater().inflate(MResource.getIdByName(this.activity, "layout", "layout_like_gift"), null), new LinearLayout.LayoutParams(-1, -2));
        this.titleText = (TextView) this.findViewById(MResource.getIdByName(this.activity, "id", "txt_like_title"));
        this.likeButton = (Button) this.findViewById(MResource.getIdByName(this.activity, "id", "btn_like_gift"));
        this.likeButton.setOnClickListener(new FacebookLikeClick(this));
        // A null sendpack asks only for the event state.
        loadLikeInfo(null);
    }

    /**
     * reportLike passes "1" to claim the gift; null just reads the state.
     */
    void loadLikeInfo(final String sendpack) {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("Client_id", ServerConfig.getInstance(this.activity).gameId);
        map.put("Client_secret", ServerConfig.getInstance(this.activity).clientSecret);
        if (sendpack != null) {
            map.put("sendpack", sendpack);
        }
        map.put("uid", this.uid);
        map.put("serverid", this.serverId);
        map.put("roleid", this.roleId);
        map.put("Ctext", this.content);
        // The URL is baseUrl plus fbLikePage, read from ServerConfig on each call.
        HttpUtils.postRequestWithParams(ServerConfig.getInstance(this.activity).baseUrl + ServerConfig.getInstance(this.activity).fbLikePage, map, new FacebookLikeCallback(this));
    }

    /**
     * Back from the Facebook page: once the page was opened (isLiked "0") and the gift is not yet
     * sent, the like is reported.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // isLiked defaults to "1", so with no pref saved nothing is reported; only the stored
        // value "0" triggers a report.
        if (hasWindowFocus && !this.sent && "0".equals(SharedPrefsUtil.get(this.activity, "isLiked", "1"))) {
            // The report is posted to this view's queue rather than run inside the focus callback.
            // Each regain of focus before an isend "1" answer posts another one.
            this.post(new LikeRefreshTask(this));
        }
    }

    /**
     * Static entry point that claims the like gift through loadLikeInfo("1").
     */
    static void reportLike(final UILikeLayout layout) {
        layout.loadLikeInfo("1");
    }

    // Status "0": error message in Code, "1": no like event, "2": the event (title, pageurl, isend)
    static void parseLikeInfo(final UILikeLayout layout, final String response) {
        try {
            final JSONObject object = new JSONObject(response);
            final String status = object.optString("Status");
            if ("0".equals(status)) {
                final String code = object.optString("Code");
                if (!TextUtils.isEmpty(code)) {
                    Toast.makeText(layout.activity, code, Toast.LENGTH_LONG).show();
                }
                return;
            }
            if ("1".equals(status)) {
                // Status "1" means there is no like event, so the panel is taken off the screen.
                layout.dismiss();
                return;
            }
            if ("2".equals(status)) {
                layout.pageUrl = object.optString("pageurl");
                layout.titleText.setText(object.optString("title"));
                // Any isend other than "1", including a missing field, counts as not sent, so
                // focus can trigger a report again.
                layout.sent = "1".equals(object.optString("isend"));
                if (layout.sent) {
                    layout.likeButton.setBackgroundResource(MResource.getIdByName(layout.activity, "drawable", "gift_has_sended"));
                    layout.likeButton.setText(MResource.getIdByName(layout.activity, "string", "share_gift_hadsend"));
                } else {
                    layout.likeButton.setBackgroundResource(MResource.getIdByName(layout.activity, "drawable", "gift_immediate_share"));
                    layout.likeButton.setText(MResource.getIdByName(layout.activity, "string", "like_gift_send"));
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON leaves pageUrl, sent and the views unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Takes the panel off the gift screen.
     */
    void dismiss() {
        this.setVisibility(View.GONE);
    }
}
