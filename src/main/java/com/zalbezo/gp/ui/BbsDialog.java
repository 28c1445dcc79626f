/*
 * Shows a forum page in a WebView inside a dialog. The constructor takes the game id from
 * ServerConfig and the caller's server, role and user ids, adds fixed fields, and packs them into
 * JSON. It AES-encrypts that JSON through AesCipher and loads the page with the result as the
 * secret query parameter. Page script calls back through the JsBridge object registered as
 * "android": closeJs dismisses the dialog, and androidDayClose stores the next midnight in shared
 * preferences. BbsBackKeyListener handles the back key, while LoadingWebViewClient and
 * WebChromeHandler handle loading; each is given this instance.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.utils.AesCipher;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public final class BbsDialog
{
    private String clientId;
    private String uid;
    private String roleId;
    private String serverId;
    Activity activity;
    private Dialog dialog;
    private WebSettings settings;
    WebView webView;
    private String extra;
    private String displayForce;

    public BbsDialog(final Activity activity, final String serverId,final String roleId, final String uid,String displayForce, final String extra) {
        this.activity = activity;
        this.clientId = ServerConfig.getInstance(this.activity).gameId;
        this.uid = uid;
        this.roleId = roleId;
        this.serverId = serverId;
        this.extra = extra;
        this.displayForce =  displayForce;

        (this.dialog = new Dialog(this.activity, MResource.getIdByName(activity, "style", "custom_dialog"))).getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        // Mode 2 is the platform's hidden-keyboard state, so the soft keyboard stays closed when
        // the dialog opens.
        this.dialog.getWindow().setSoftInputMode(2);
        // Feature 1 removes the title bar; it has to be requested before setContentView, or the
        // platform throws.
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_bbs"));
        this.dialog.setOnKeyListener(new BbsBackKeyListener(this));
        this.dialog.show();

        this.webView = (WebView)this.dialog.findViewById(MResource.getIdByName(activity, "id", "web_molpay"));
        // Images load automatically only on API 19 and later; on older versions automatic image
        // loading is switched off.
        if (Build.VERSION.SDK_INT >= 19) {
            this.webView.getSettings().setLoadsImagesAutomatically(true);
        }
        else {
            this.webView.getSettings().setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Mode 0 is the platform's always-allow setting, which lets an https page load http
            // sub-resources on API 21 and later.
            this.webView.getSettings().setMixedContentMode(0);
        }

        this.webView.requestFocusFromTouch();
        (this.settings = this.webView.getSettings()).setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl, so the first page can already call
        // window.android; page script sees only the @JavascriptInterface methods.
        this.webView.addJavascriptInterface(new JsBridge(), "android");
        this.settings.setBuiltInZoomControls(true);
        // Colour 0 is fully transparent, so the dialog style shows behind the page until it
        // paints.
        this.webView.setBackgroundColor(0);

        this.webView.setWebViewClient(new LoadingWebViewClient(this));
        this.webView.setWebChromeClient(new WebChromeHandler(this));
        // ctype, Ctext and OS are fixed values. Because the map is a HashMap, the key order in the
        // JSON is not fixed.
        final HashMap<String,String> hashMap = new HashMap<String,String>();
        hashMap.put("gameid",this.clientId);
        hashMap.put("serverid",this.serverId);
        hashMap.put("uid",this.uid);
        hashMap.put("roleid",this.roleId);
        hashMap.put("ctype","1");
        hashMap.put("Ctext","");
        hashMap.put("OS","1");
        hashMap.put("display_force",this.displayForce);
        final JSONObject jsonObject = new JSONObject(hashMap);
        // When encryption fails, encrypt yields an empty string, and the page is still loaded with
        // an empty secret parameter.
        String secret=encrypt(jsonObject.toString()).trim();
        LogUtil.d("aes"+secret);
        // The secret is form-encoded with the platform default charset, so reserved characters in
        // the cipher text stay inside one query value.
        final String url = "https://h5kr.portal.example/home/bbs/index?secret="+URLEncoder.encode(secret);
        LogUtil.d(url);
        // The desktop browser user agent is set before loadUrl, so the first request already
        // carries it.
        this.webView.getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.143 Safari/537.36");
        this.webView.loadUrl(url);
    }

    /**
     * Dismisses the dialog; the page's closeJs bridge call also ends here.
     */
    public final void close() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    final class JsBridge
    {

        @JavascriptInterface
        public final void closeJs() {
            BbsDialog.this.close();
        }

        @JavascriptInterface
        public final void androidDayClose() {
            final Calendar calendar = Calendar.getInstance();
            // The lenient calendar rolls hour 24 into 00:00 of the next day, so a call at 15:30
            // stores the coming midnight. Milliseconds are not cleared.
            calendar.set(Calendar.HOUR_OF_DAY, 24);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long timeInMillis = calendar.getTimeInMillis();
            SharedPrefsUtil.put(BbsDialog.this.activity, "dayClosetime", timeInMillis);
        }
    }

    // Encrypts the request JSON; returns an empty string on failure
    private static String encrypt(String s){
        String encrypt = "";
        try {
            AesCipher aesCipher=new AesCipher();
            encrypt=aesCipher.encrypt(s).trim();
        }catch (Exception e){
            e.printStackTrace();
        }
        return encrypt;
    }
}
