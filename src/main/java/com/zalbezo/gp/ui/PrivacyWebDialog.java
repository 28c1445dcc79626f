/*
 * Opens a dialog that loads one of two privacy pages from the configured server into a WebView.
 * show builds and displays it in one step. teamType "1" selects privacy1.html, and any other value
 * selects privacy2.html, appended to ServerConfig's baseUrl. The package-private fields let the
 * helper listeners reach it: PrivacyBackKeyListener and PrivacyCancelClickListener close the
 * dialog, PrivacyWebViewClient shows or hides the progress bar and keeps links inside the WebView,
 * and PrivacyWebChromeClient feeds load progress into that bar.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

public final class PrivacyWebDialog {
    Button cancelButton;
    Dialog dialog;
    ProgressBar progressBar;
    WebView webView;
    Activity activity;
    private WebSettings webSettings;
    private String teamType;
    /**
     * The constructor always replaces this default.
     */
    private String privacyFileName = "privacy1.html";

    private PrivacyWebDialog(Activity activity, String teamType) {
        this.activity = activity;
        this.teamType = teamType;
        // teamType must not be null, because equals is called on it. For example, "2" and "3" both
        // load privacy2.html.
        if (teamType.equals("1")) {
            this.privacyFileName = "privacy1.html";
        } else {
            this.privacyFileName = "privacy2.html";
        }
        this.dialog = new Dialog(this.activity,
                MResource.getIdByName(this.activity, "style", "custom_dialog"));
        this.dialog.getWindow().getAttributes().windowAnimations = MResource
                .getIdByName(this.activity, "style", "dialogAnim");
        this.dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog
                .setContentView(MResource.getIdByName(this.activity, "layout", "dialog_molpay"));
        this.dialog.setOnKeyListener(new PrivacyBackKeyListener(this));
        this.dialog.show();
        this.cancelButton = (Button) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "btn_cancel"));
        this.webView = (WebView) this.dialog
                .findViewById(MResource.getIdByName(this.activity, "id", "web_molpay"));
        this.progressBar = (ProgressBar) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "web_progress"));
        this.cancelButton.setOnClickListener(new PrivacyCancelClickListener(this));

        // On KitKat and later, images load with the page. On older versions they are held back
        // until PrivacyWebViewClient.onPageFinished turns image loading on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置web页面自动加载图像
            this.webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            // 设置web页面不自动加载图像
            this.webView.getSettings().setLoadsImagesAutomatically(false);
        }
        this.webView.requestFocusFromTouch();
        this.webSettings = this.webView.getSettings();
        this.webSettings.setJavaScriptEnabled(true);
        this.webSettings.setBuiltInZoomControls(true);

        this.webView.setWebViewClient(new PrivacyWebViewClient(this));
        this.webView.setWebChromeClient(new PrivacyWebChromeClient(this));
        // No separator is added here, so baseUrl must supply its own trailing slash. Example:
        // baseUrl ending in "/" with teamType "1" gives that baseUrl followed by privacy1.html.
        String url = ServerConfig.getInstance(activity).baseUrl
                + this.privacyFileName;
        LogUtil.d(url);

        // Every request from this WebView uses a desktop browser user agent in place of the
        // WebView default.
        this.webView
                .getSettings()
                .setUserAgentString(
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.143 Safari/537.36");
        this.webView.loadUrl(url);
    }

    /**
     * Nothing is returned, so callers can't close the dialog themselves. Only Back or the cancel
     * button closes it.
     */
    public static void show(Activity activity, String teamType) {
        new PrivacyWebDialog(activity, teamType);
    }
}
