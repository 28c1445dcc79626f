/*
 * Panel that fetches the invite event on construction and fills its title, count and button from
 * the answer. Taps open a Facebook game request, but only once a message has arrived. The chosen
 * ids come back through InviteHandler and trigger a second post with sendpack set. Every post goes
 * through loadInviteInfo with InviteCallback as its callback. parseInviteInfo rewrites the same
 * views from any answer, so the panel shows the latest server state.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.facebook.FacebookHelper;
import com.zalbezo.gp.utils.ClickUtil;
import com.zalbezo.gp.utils.HttpUtils;
import com.zalbezo.gp.utils.MResource;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The invite-gift panel of GiftDialog. It asks the server for the invite event; its button opens
 * a Facebook game request with the event's message. The invited ids come back through the
 * handler (what 111, obj "a|b") and are sent to the server, which answers with the invite count
 * and whether the gift was sent.
 */
public class UIInviteLayout extends LinearLayout implements View.OnClickListener {
    Context context;
    Activity activity;
    /**
     * Created once per layout in the constructor; it carries the invited ids back into
     * loadInviteInfo.
     */
    InviteHandler handler;
    /**
     * uid, serverId and roleId are sent unchanged with every request to identify the player's
     * role.
     */
    String uid;
    String serverId;
    String roleId;
    /**
     * Posted as Ctext with every request.
     */
    private String content;
    /**
     * Null until a status "2" answer arrives, and onClick ignores taps while it is null. An event
     * without a message field sets it to "" (optString), not null.
     */
    String message;

    private TextView titleText;
    private TextView countText;
    private Button inviteButton;

    public UIInviteLayout(final Activity activity, final String serverId, final String roleId, final String uid, final String ctext) {
        super((Context) activity);
        this.context = activity;
        this.activity = activity;
        this.serverId = serverId;
        this.roleId = roleId;
        this.uid = uid;
        this.content = ctext;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and the height of the inflated
        // content.
        this.addView(this.activity.getLayoutInflater().inflate(MResource.getIdByName(this.activity, "layout", "layout_invite_gift"), null), new LinearLayout.LayoutParams(-1, -2));
        this.titleText = (TextView) this.findViewById(MResource.getIdByName(this.activity, "id", "txt_invite_title"));
        this.countText = (TextView) this.findViewById(MResource.getIdByName(this.activity, "id", "txt_invite_count"));
        this.inviteButton = (Button) this.findViewById(MResource.getIdByName(this.activity, "id", "btn_invite_gift"));
        this.inviteButton.setOnClickListener(this);
        this.handler = new InviteHandler();
        // The first request carries no invitees, so it only asks for the event state.
        loadInviteInfo(null);
    }

    /**
     * ClickUtil drops a repeat tap on the same view id within one second. The result of the game
     * request goes to a FacebookInviteCallback built on this layout.
     */
    public void onClick(final View v) {
        // The request message comes with the server's event, so nothing opens before it.
        if (ClickUtil.isFastClick(v.getId()) || this.message == null) {
            return;
        }
        FacebookHelper.getInstance().showGameRequest(this.activity, this.message, new FacebookInviteCallback(this));
    }

    /**
     * A null invitees only asks for the state. A non-null value also claims the gift for those
     * ids.
     */
    void loadInviteInfo(final String invitees) {
        // The keys are the server's form field names, mixed case included; renaming one changes
        // the request.
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("Client_id", ServerConfig.getInstance(this.activity).gameId);
        map.put("Client_secret", ServerConfig.getInstance(this.activity).clientSecret);
        // For example, invitees "a|b" posts sendpack=1 and invitees=a|b alongside the common
        // fields.
        if (invitees != null) {
            map.put("sendpack", "1");
            map.put("invitees", invitees);
        }
        map.put("uid", this.uid);
        map.put("serverid", this.serverId);
        map.put("roleid", this.roleId);
        map.put("Ctext", this.content);
        // The URL is baseUrl plus fbInvitePage, read from ServerConfig on every call, so a changed
        // config applies to the next request.
        HttpUtils.postRequestWithParams(ServerConfig.getInstance(this.activity).baseUrl + ServerConfig.getInstance(this.activity).fbInvitePage, map, new InviteCallback(this));
    }

    // Status "0": error message in Code, "1": no invite event, "2": the event (title, message,
    // count, total, isend)
    static void parseInviteInfo(final UIInviteLayout layout, final String response) {
        try {
            final JSONObject object = new JSONObject(response);
            // optString gives "" for a missing Status. That matches no case, so such an answer
            // changes nothing.
            final String status = object.optString("Status");
            if ("0".equals(status)) {
                final String code = object.optString("Code");
                if (!TextUtils.isEmpty(code)) {
                    // A long toast with the server's own text; an empty Code shows nothing.
                    Toast.makeText(layout.context, code, Toast.LENGTH_LONG).show();
                }
                return;
            }
            if ("1".equals(status)) {
                // GONE hides the panel and also frees its space on the gift screen.
                layout.setVisibility(View.GONE);
                return;
            }
            if ("2".equals(status)) {
                layout.message = object.optString("message");
                layout.titleText.setText(object.optString("title"));
                // The invite_count format receives count and total as strings, in that order. For
                // example, "3" and "5" fill its first and second placeholders.
                layout.countText.setText(layout.context.getString(MResource.getIdByName(layout.context, "string", "invite_count"), object.optString("count"), object.optString("total")));
                // Only isend "1" shows the already-sent state; any other value, including a
                // missing field, shows the send state. The listener is untouched, so the button
                // stays clickable either way.
                if ("1".equals(object.optString("isend"))) {
                    layout.inviteButton.setBackgroundResource(MResource.getIdByName(layout.context, "drawable", "gift_has_sended"));
                    layout.inviteButton.setText(MResource.getIdByName(layout.context, "string", "share_gift_hadsend"));
                } else {
                    layout.inviteButton.setBackgroundResource(MResource.getIdByName(layout.context, "drawable", "gift_immediate_share"));
                    layout.inviteButton.setText(MResource.getIdByName(layout.context, "string", "invite_gift_send"));
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON leaves the views exactly as they were.
            e.printStackTrace();
        }
    }

    /**
     * Created in the constructor, so it runs on the looper of the thread that built the layout.
     */
    final class InviteHandler extends Handler {
        /**
         * Only what 111 is acted on. Its obj is cast to String and becomes the invitees field, so
         * it must be a String or null.
         */
        public final void handleMessage(final Message message) {
            super.handleMessage(message);
            if (message.what == 111) {
                UIInviteLayout.this.loadInviteInfo((String) message.obj);
            }
        }
    }
}
