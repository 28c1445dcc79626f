/*
 * Keeps one shared dialog whose web view plays a fixed page. The private constructor builds the
 * dialog without showing it and posts ImTvLoadTask, which sets homeHost and loads the page. show()
 * makes the web view visible and shows the dialog. The Back key and the page's little() only hide
 * the web view through ImTvHideTask, so the page keeps running between shows. closeJs destroys
 * everything through ImTvDestroyTask and clears instance. File-chooser callbacks are stored in
 * ImDialog's static fields, so the activity's picker results must go to
 * ImDialog.handleActivityResult.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.listener.OnIMCallListener;
import com.zalbezo.gp.utils.AesCipher;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One shared dialog, created lazily by show(). Later calls from the same activity reuse it and
 * ignore their arguments until ImTvDestroyTask clears instance.
 */
public class ImTvDialog {
 static ImTvDialog instance;


    Dialog dialog;
	private Activity activity;
    private String gameId;
    private String serverId;
    private String roleId;
    private String uid;
    private String ctext;
	WebView webView;
	String homeHost;



    OnIMCallListener listener;

	/**
	 * The arguments matter only when the instance is first created, or when another activity (a
	 * new start of the game) asks: the old one's dialog can't show on it.
	 */
	private static ImTvDialog getInstance(Activity activity, String serverId, String roleId, String uid, String ctext) {
        // The instance is rebuilt when none exists or when a different activity asks; the check is
        // repeated inside the lock so that two threads passing the first check create only one.
        if (instance == null || instance.activity != activity) {
            synchronized (ImTvDialog.class) {
                if (instance == null || instance.activity != activity) {
                    instance = new ImTvDialog(activity,serverId,roleId,uid,ctext);
                }
            }
        }

        return instance;
    }
    /**
     * Builds and configures the dialog but does not show it; show() does that.
     */
    private ImTvDialog(Activity activity, String serverId, String roleId, String uid, String ctext) {

        this.activity = activity;
        gameId = ServerConfig.getInstance(activity).gameId;
        this.uid = uid;
        this.roleId = roleId;
        this.serverId = serverId;
        this.ctext = ctext;

        int dialogThemeId = MResource.getIdByName(activity, "style", "custom_dialog");
        dialog = new Dialog(activity, dialogThemeId);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int windowAnimationId = MResource.getIdByName(activity, "style", "dialogAnim");
        params.windowAnimations = windowAnimationId;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int contentViewId = MResource.getIdByName(activity, "layout", "dialog_imtv");
        dialog.setContentView(contentViewId);
        // A touch outside cancels and dismisses the dialog but leaves instance set, so the next
        // show() displays the same dialog and page again.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new ImTvKeyListener(this));


        int webId = MResource.getIdByName(activity, "id", "web_molpay");
        webView = (WebView) dialog.findViewById(webId);
        WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setWebChromeClient(new ImTvChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Lets the page start media without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置缩放
        webSettings.setSupportZoom(true);
        //支持js
        webSettings.setJavaScriptEnabled(true);

        webView.addJavascriptInterface(new ImTvJsInterface(), "android");

        webView.setWebViewClient(new ImTvWebViewClient(this));
        String url2 = gameId + "&serverid=" + serverId + "&uid=" + uid + "&roleid=" + roleId + "&ctype=1" + "&Ctext=" + ctext + "&OS=1";
        HashMap<String, String> mapData = new HashMap<String,String>();
        mapData.put("gameid", gameId);
        mapData.put("serverid", serverId);
        mapData.put("uid", uid);
        mapData.put("roleid", roleId);
        mapData.put("ctype", "1");
        mapData.put("Ctext", ctext);
        mapData.put("OS", "1");
        // These parameters are encrypted only to be logged; the URL loaded by ImTvLoadTask carries
        // none of them.
        JSONObject jsonParams = new JSONObject(mapData);
        LogUtil.d("secret:"+jsonParams.toString().trim());
        LogUtil.d("secret:"+encryptParams(jsonParams.toString()).trim());
        LogUtil.d("https://chat.example/?secret="+URLEncoder.encode(encryptParams(jsonParams.toString()).trim()));

        // Posted so the load runs on the UI thread; until it runs, homeHost is null and every link
        // is sent outside and every location prompt is denied.
        this.activity.runOnUiThread(new ImTvLoadTask(this));

	}


	/**
	 * Returns an empty string when encryption throws.
	 */
	private static String encryptParams(String data) {
		try {
			AesCipher acipher = new AesCipher();
			return acipher.encrypt(data).trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Uses the same request code 2 as ImDialog, so the result is handled by
	 * ImDialog.handleActivityResult.
	 */
	public final void openImagePicker() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK,  
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
        activity.startActivityForResult(pickIntent, 2);
    }
	
	
	class ImTvChromeClient extends  WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // The callback goes into ImDialog's static field, where ImDialog.handleActivityResult
            // and cancelFileChooser find it.
            ImDialog.fileCallback = valueCallback;
            openImagePicker();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            ImDialog.fileCallback = valueCallback;
            openImagePicker();
        }

        
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true obliges this client to deliver a value later: the picker's result
            // reaches ImDialog's callbacks. A second chooser replaces the pending callback.
            ImDialog.fileCallbacks = filePathCallback;
            openImagePicker();
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Only the host of the loaded page gets location, and the answer is never remembered.
            String host = origin == null ? null : Uri.parse(origin).getHost();
            boolean allow = host != null && host.equalsIgnoreCase(homeHost);
            callback.invoke(origin, allow, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
	}
	
	/**
	 * Only two page calls are exposed here: closeJs destroys the dialog, little only hides the web
	 * view.
	 */
	final class ImTvJsInterface{
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void closeJs()
		{  LogUtil.d("closeJs");
			if(listener!=null){
				listener.onClose();
			}
			destroyView();
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void little()
		{   LogUtil.d("little");
			if(listener!=null){
				listener.onLittle();
			}
			hideView();
		}
	}
	/**
	 * Shows the shared dialog, with the web view that hideView hid visible again.
	 */
	public static void show(Activity activity, String serverId, String roleId, String uid, String ctext){
        // On a first call, or one from another activity, this builds the dialog and posts the page
        // load; otherwise the arguments are ignored.
        ImTvDialog instance = getInstance(activity,serverId,roleId,uid,ctext);
        LogUtil.d("onshow");
        // 0 is View.VISIBLE, which undoes ImTvHideTask.
        instance.webView.setVisibility(0);
        instance.dialog.show();
    }
	/**
	 * Runs on the UI thread; afterwards instance is null, so show() starts over with a new page.
	 */
	public void destroyView(){
		
		LogUtil.d("onDisClose");
		if(activity!=null){
            activity.runOnUiThread(new ImTvDestroyTask(this));
		}

	}

	/**
	 * Only the web view becomes invisible; the dialog itself stays as it is and the page keeps
	 * playing.
	 */
	public void hideView(){
	    LogUtil.d("onDismiss");
	    if(activity!=null){
            activity.runOnUiThread(new ImTvHideTask(this));
        }
    }


}
