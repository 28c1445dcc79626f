/*
 * Shows a dialog holding a web view that loads a chat page, passing the game, server, role and
 * user ids plus a token as one encrypted, URL-encoded query value. The constructors that take ids
 * build and show the dialog at once through setupDialog; the one-argument constructor stores only
 * the activity. The page calls back through the object registered as "android", which notifies the
 * OnIMCallListener and then dismisses the dialog or destroys it on the UI thread through
 * ImDismissTask. Uploads use the gallery picker with request code 2, and the host activity must
 * pass its results to handleActivityResult, which answers the static callbacks that this class's
 * and ImTvDialog's chrome clients store.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.listener.OnIMCallListener;
import com.zalbezo.gp.utils.AesCipher;
import com.zalbezo.gp.utils.CryptoUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public final class ImDialog {
	/**
	 * Null until setupDialog runs, so with the one-argument constructor dismissDialog does nothing
	 * and ImDismissTask returns early.
	 */
	Dialog dialog;
	private Activity activity;
    private String gameId;
    private String serverId;
    private String roleId;
    private String uid;
    private String secret;
    private String ctext;
	WebView webView;
	/**
	 * Host of the URL loaded in setupDialog. ImWebViewClient and the geolocation prompt compare
	 * other hosts with it, ignoring letter case.
	 */
	String homeHost;
	
	/**
	 * Static so that a picker result reaches whichever instance opened the chooser; ImTvDialog's
	 * chooser uses them too. handleActivityResult clears each one after delivering to it.
	 */
	static ValueCallback<Uri[]> fileCallbacks ;
    static ValueCallback<Uri> fileCallback;
    private OnIMCallListener listener;
    /**
     * Leaves the dialog, web view and ids null; of the instance methods, only dismissDialog,
     * destroyWebView, openImagePicker and handleActivityResult are usable on such an instance.
     */
    public ImDialog(Activity activity) {

        this.activity = activity;
    }
	public ImDialog(Activity activity, String serverId,String roleId,String uid,String secret,String ctext) {

        this.activity = activity;
        // The game id comes from ServerConfig rather than from the caller.
        gameId = ServerConfig.getInstance(activity).gameId;
        this.uid = uid;
        this.roleId = roleId;
        this.serverId = serverId;
        this.ctext = ctext;
        this.secret = secret;

        // Runs last because setupDialog reads every field into the page parameters.
        setupDialog();
	}
	
	public ImDialog(Activity activity, String serverId,String roleId,String uid,String secret,String ctext,OnIMCallListener listener) {

        this.activity = activity;
        gameId = ServerConfig.getInstance(activity).gameId;
        this.uid = uid;
        this.roleId = roleId;
        this.serverId = serverId;
        this.ctext = ctext;
        this.secret = secret;
        this.listener = listener;

        setupDialog();

    }

	/**
	 * Order matters here: requestWindowFeature must come before setContentView, or Android throws,
	 * and homeHost must be set before loadUrl so the first link checks have a host to compare
	 * with.
	 */
	private void setupDialog() {
		int dialogThemeId = MResource.getIdByName(activity, "style", "custom_dialog");
        dialog = new Dialog(activity, dialogThemeId);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int windowAnimationId = MResource.getIdByName(activity, "style", "dialogAnim");
        params.windowAnimations = windowAnimationId;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int contentViewId = MResource.getIdByName(activity, "layout", "dialog_im");
        dialog.setContentView(contentViewId);
        dialog.setOnKeyListener(new ImKeyListener(this));
        // The dialog is already showing while the web view is being set up and the page starts
        // loading.
        dialog.show();
        int webId = MResource.getIdByName(activity, "id", "web_molpay");
        webView = (WebView) dialog.findViewById(webId);
        // This static switch applies to every WebView in the process, and it follows the app's
        // debuggable flag.
        WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setWebChromeClient(new ImChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Every load goes to the network, so the page is fetched fresh each time the dialog opens.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置缩放
        webSettings.setSupportZoom(true);
        //支持js
        webSettings.setJavaScriptEnabled(true);

        // Page JavaScript reaches ImJsInterface as window.android; only its @JavascriptInterface
        // methods can be called.
        webView.addJavascriptInterface(new ImJsInterface(), "android");

        webView.setWebViewClient(new ImWebViewClient(this));
        String url2 = gameId + "&serverid=" + serverId + "&uid=" + uid + "&roleid=" + roleId + "&ctype=1" + "&Ctext=" + ctext + "&OS=1";
        HashMap<String, String> mapData = new HashMap<String,String>();
        mapData.put("gameid", gameId);
        mapData.put("serverid", serverId);
        mapData.put("uid", uid);
        mapData.put("roleid", roleId);
        mapData.put("ctype", "1");
        mapData.put("Ctext", ctext);
        mapData.put("OS", "1");
        // The token is CryptoUtil's encoding of the secret's bytes in the default charset; a null
        // secret throws a NullPointerException here, after the dialog is already showing.
        String token = CryptoUtil.encode(secret.getBytes());
        mapData.put("token", token);
        JSONObject jsonParams = new JSONObject(mapData);
        // If encryption fails, encrypt returns an empty string, so the query value is empty. The
        // one-argument URLEncoder.encode uses the platform charset and form encoding, so a space
        // becomes '+'.
        String url = "https://im.example/player/dist/index.html?secret="+ URLEncoder.encode(encrypt(jsonParams.toString()).trim());
        homeHost = Uri.parse(url).getHost();
        webView.loadUrl(url);
	}
	/**
	 * Any exception is printed and turned into an empty string, so setupDialog always goes on to
	 * load the page.
	 */
	private static String encrypt(String data) {
		try {
			
			AesCipher  acipher = new AesCipher();
			return acipher.encrypt(data).trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Request code 2 must match the check in handleActivityResult. The result goes to the
	 * activity's onActivityResult, not to this class.
	 */
	public final void openImagePicker() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK,  
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
        activity.startActivityForResult(pickIntent, 2);
    }
	
	
	class ImChromeClient extends  WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            fileCallback = valueCallback;
            openImagePicker();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            fileCallback = valueCallback;
            openImagePicker();
        }

        
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true obliges this client to call onReceiveValue later, through
            // handleActivityResult or cancelFileChooser(). A second chooser opened before a result replaces
            // the pending callback.
            fileCallbacks = filePathCallback;
            openImagePicker();
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // A null origin, or one with no host, is denied. The final false keeps WebView from
            // remembering the answer, so the prompt comes again on the next request.
            String host = origin == null ? null : Uri.parse(origin).getHost();
            boolean allow = host != null && host.equalsIgnoreCase(homeHost);
            callback.invoke(origin, allow, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
	}
	
	/**
	 * WebView calls these methods on its own background thread, which is why destroyWebView posts
	 * its work to the UI thread.
	 */
	final class ImJsInterface{
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void closeJs()
		{  LogUtil.d("closeJs");
			// The listener is null when the constructor without one was used; the page is still
			// torn down.
			if(listener!=null){
				listener.onClose();
			}
			destroyWebView();
		}
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void smsnotify()
		{  LogUtil.d("收到新消息了");

		}
		@SuppressWarnings("unused")
		@JavascriptInterface

		public void closeIM(){
		
			if(listener!=null){
				listener.onClose();
			}
			destroyWebView();
		}
		/**
		 * Dismisses without destroying, so the web view and its page are kept.
		 */
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void little()
		{   LogUtil.d("little");
			if(listener!=null){
				listener.onLittle();
			}
			dismissDialog();
		}
	}
	/**
	 * Delivering null ends any pending chooser so that the page can open another one. Each callback
	 * is cleared after use, as in handleActivityResult, so a later cancelled result of another
	 * screen does not answer it again.
	 */
	public static void cancelFileChooser(){

        // Null tells WebView that the chooser was cancelled.
        if(fileCallbacks!=null) fileCallbacks.onReceiveValue(null);
        if(fileCallback!=null) fileCallback.onReceiveValue(null);
        fileCallbacks = null;
        fileCallback = null;

    }
	public void dismissDialog(){
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	/**
	 * Destroying runs on the UI thread through ImDismissTask; with a null activity nothing
	 * happens. After it runs, the web view can't be used again.
	 */
	public void destroyWebView(){
		
		LogUtil.d("点击了");
		if(activity!=null){
            activity.runOnUiThread(new ImDismissTask(this));
		}
		
	}
	public  void handleActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtil.d("onActivityResult"+requestCode+"resultCode"+resultCode);
        // The result code isn't checked. A cancelled pick normally arrives with null data and is
        // ignored here, leaving cancelFileChooser to end the chooser.
        if(requestCode==2 && data!=null){

            Uri result = data.getData();
            if(result!=null){
                // The multi-file callback of onShowFileChooser comes first. Each callback is
                // cleared after delivery so a later result can't answer it twice.
                if(fileCallbacks!=null) {
                    fileCallbacks.onReceiveValue(new Uri[]{result});
                    fileCallbacks = null;
                }
                else if(fileCallback!=null){
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                }
                else{
                    Toast.makeText(activity,"无法获取数据",Toast.LENGTH_LONG).show();

                }
            }
            else{
                Toast.makeText(activity,"获取数据为空",Toast.LENGTH_LONG).show();

            }

        }
    }
}
