/*
 * Shows a dialog hosting a WebView that loads a web center page for the given server, role and
 * user. The constructor builds and shows the dialog, then sets up the WebView with JavaScript, a
 * page bridge named android, BackKeyListener, DialogWebViewClient and DialogWebChromeClient. It
 * then loads a URL whose query carries the encrypted JSON of the request fields. The page can
 * close the dialog through closeJs, and the helper classes reach activity and webView as package
 * fields.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.utils.AesCipher;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class WebCenterDialog {
    Activity activity;
    WebView webView;
    private Dialog dialog;
    private WebSettings webSettings;
    private String gameId;
    private String userId;
    private String roleId;
    private String serverId;
    private String chatText;

    // web使用的js接口
    final class JsBridge {
        /**
         * Page script calls this as android.closeJs(); the annotation is what exposes the method
         * to JavaScript from API 17 onward.
         */
        @JavascriptInterface
        public final void closeJs() {
            WebCenterDialog.this.dismiss();
        }
    }

    /**
     * Private, so show is the only entry point; the caller gets no handle, and only the back key
     * or the page bridge closes the dialog.
     */
    private WebCenterDialog(Activity activity, String serverId, String roleId, String uid, String chatText) {
        this.activity = activity;
        gameId = ServerConfig.getInstance(this.activity).gameId;
        userId = uid;
        this.roleId = roleId;
        this.serverId = serverId;
        this.chatText = chatText;

        dialog = new Dialog(this.activity, MResource.getIdByName(this.activity, "style", "custom_dialog"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(this.activity, "style", "dialogAnim");
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(this.activity, "layout", "dialog_mygift"));

        // 设置回退键监听
        dialog.setOnKeyListener(new BackKeyListener(this));
        dialog.show();
        // 初始化WebView
        webView = (WebView) dialog.findViewById(MResource.getIdByName(this.activity, "id", "web_molpay"));
        // Before KitKat, images stay off until DialogWebViewClient.onPageFinished turns them on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        webView.requestFocusFromTouch();

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 允许在JS里面调用ANDROID的代码
        webView.addJavascriptInterface(new WebCenterDialog.JsBridge(), "android");
        webSettings.setBuiltInZoomControls(true);
        // The color 0x000000 has a zero alpha byte, so the WebView background is fully
        // transparent.
        webView.setBackgroundColor(0x000000);
        // 监听WebView的事件
        webView.setWebViewClient(new DialogWebViewClient(this));
        webView.setWebChromeClient(new DialogWebChromeClient(this));

        String param = gameId + "&serverid=" + this.serverId + "&uid=" + userId + "&roleid=" + this.roleId + "&ctype=1&Ctext=" + this.chatText + "&OS=1";
        // These keys form the JSON that is encrypted into the URL; ctype and OS are fixed at "1".
        Map<String, String> params = new HashMap<>();
        params.put("gameid", gameId);
        params.put("serverid", serverId);
        params.put("uid", userId);
        params.put("roleid", roleId);
        params.put("ctype", "1");
        params.put("Ctext", chatText);
        params.put("OS", "1");

        JSONObject value = new JSONObject(params);

        LogUtil.d("secret:" + value);
        LogUtil.d("secret:" + encrypt(value.toString().trim()));
        // The JSON text is encrypted, trimmed and URL-encoded before it is appended; if encryption
        // fails, encrypt returns an empty string and the page receives an empty secret.
        String url = "https://events.sdk-host.example/center?secret=" + URLEncoder.encode(encrypt(value.toString()).trim());


        LogUtil.d(url);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.143 Safari/537.36");
        webView.loadUrl(url);

    }

    /**
     * Each call builds and shows a new dialog; nothing keeps track of earlier ones.
     */
    public static void show(Activity activity, String serverId, String roleId, String uid, String chatText) {
        new WebCenterDialog(activity, serverId, roleId, uid, chatText);
    }

    /**
     * Shared by BackKeyListener and the page bridge.
     */
    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Wraps AesCipher: the result is trimmed, and any exception is printed and becomes an empty
     * string.
     */
    private static String encrypt(String data) {
        try {
            return new AesCipher().encrypt(data).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
