/*
 * Floating in-app window hosting a WebView page, built once and shared through getInstance until
 * close or dismiss removes it. The constructor puts an encrypted JSON of game, server, user and
 * role ids into the page URL, configures the WebView and the window, and restores the saved
 * position. show then adds the window or, after minimize, restores its size. Page script resizes
 * or closes the window through JsBridge, while onTouchEvent drags it and, on release, snaps it to
 * the nearer side. WebLayoutHandler plays the snap in steps on the main looper, sharing
 * slideStartX, slideDistance, stepCount, targetSteps and clickable with this class.
 */
package com.zalbezo.gp.floats;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.listener.OnDialogCloseListener;
import com.zalbezo.gp.listener.OnIMCallListener;
import com.zalbezo.gp.utils.AesCipher;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class FloatWebLayout extends FrameLayout {

    /**
     * The single shared window; close and dismiss set it back to null so the next getInstance
     * builds a new one.
     */
    private static FloatWebLayout instance;

    Activity activity;
    private OnDialogCloseListener closeListener;
    private DebouncedClickListener clickListener;
    private OnIMCallListener imCallListener;

    private View rootView;
    WebView webView;
    private ImageView closeButton;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;

    boolean animating;
    /**
     * Scales the snap's step count: 20 in landscape, 12 in portrait, left at 0 otherwise, which
     * WebLayoutHandler turns into a single step.
     */
    int edgeMargin;
    int screenWidth;
    int targetSteps;
    int stepCount;
    /**
     * The window slides from slideStartX to slideStartX - slideDistance, so a negative distance
     * moves it right.
     */
    float slideDistance;
    float slideStartX;
    private int statusBarHeight;

    private boolean dragging = false;
    private boolean snapRight = false;
    private boolean touching = false;
    private boolean moved;
    /**
     * Cleared when a snap starts and set again by WebLayoutHandler after the last step, so a tap
     * during the slide does not fire the click listener.
     */
    boolean clickable = true;
    private boolean needsReset = false;
    private boolean minimized = false;

    Handler handler = new WebLayoutHandler(this, Looper.getMainLooper());
    View floatView;

    private float downRawX;
    private float rawX;
    private float rawY;
    /**
     * Touch point inside the view at ACTION_DOWN; subtracting it from the raw screen position
     * keeps that point under the finger.
     */
    private float touchDownX;
    private float touchDownY;

    private FloatWebLayout(Activity activity, String serverId, String roleid, String uid, OnIMCallListener listener) {
        super(activity);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        this.activity = activity;
        this.floatView = this;
        this.imCallListener = listener;
        if (imCallListener != null) {
            imCallListener.onStart();
        }

        rootView = LayoutInflater.from(this.activity).inflate(MResource.getIdByName(this.activity, "layout", "float_window_tv"), this);

        this.webView = (WebView) rootView.findViewById(MResource.getIdByName(this.activity, "id", "web_molpay"));

        this.closeButton = (ImageView) rootView.findViewById(MResource.getIdByName(this.activity, "id", "close"));
        closeButton.setOnClickListener(new FloatWebCloseClickListener(this));

        webView.setBackgroundColor(Color.TRANSPARENT);
        WebView.setWebContentsDebuggingEnabled((this.activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webView.setWebViewClient(new FloatWebViewClient(this));
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setWebChromeClient(new ProgressChromeClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); //允许
        }

        //自动播放视频
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //启用网页插件功能
        webSettings.setPluginState(WebSettings.PluginState.ON);

        //防止缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Page script calls the JsBridge methods through the global name android.
        webView.addJavascriptInterface(new JsBridge(), "android");

        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);

        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new UrlWebViewClient(this));

        // Payload for the page: the game id from ServerConfig plus the ids passed to getInstance,
        // serialized to JSON and then encrypted.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gameid", ServerConfig.getInstance(this.activity).gameId);
        map.put("serverid", serverId);
        map.put("uid", uid);
        map.put("roleid", roleid);
        map.put("ctype", "1");
        map.put("Ctext", "");
        map.put("OS", "1");
        JSONObject jsonObject = new JSONObject(map);
        String string = encryptSecret(jsonObject.toString()).trim();

        webView.getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.143 Safari/537.36");

        // The encrypted text is URL-encoded so it travels as a single secret query value.
        final String url = "https://im.example/?secret=" + URLEncoder.encode(string);
        // WebView calls belong on the UI thread; if the constructor already runs there,
        // runOnUiThread loads at once.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });

        this.dragging = false;
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.edgeMargin = 20;
        } else if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.edgeMargin = 12;
        }
        this.statusBarHeight = getStatusBarHeight(this.activity);
        this.screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;

        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it, and
        // the fullscreen and hide-navigation flags keep the system bars hidden.
        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE;
        layoutParams.systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // With LEFT|TOP gravity, x and y are pixel offsets of the window's top-left corner, which
        // is what updatePosition and the snap write.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Restores the position that updatePosition last stored under floatX and floatY, or 1 when
        // nothing was stored.
        layoutParams.x = (Integer) SharedPrefsUtil.get(this.activity, "floatX", 1);
        layoutParams.y = (Integer) SharedPrefsUtil.get(this.activity, "floatY", 1);
        Display dd = this.activity.getWindowManager().getDefaultDisplay();
        // Integer division: a 1080 by 2340 display gives a 324 by 1872 window.
        layoutParams.width = dd.getWidth() / 10 * 3;
        layoutParams.height = dd.getHeight() / 10 * 8;
    }

    /**
     * Once an instance exists, the arguments, the listener included, are ignored, so only the
     * first call's ids reach the page until close or dismiss clears it.
     */
    public static FloatWebLayout getInstance(Activity activity, String serverId, String roleid, String uid, OnIMCallListener listener) {
        if (instance != null) {
            return instance;
        }
        synchronized (FloatWebLayout.class) {
            if (instance != null) {
                return instance;
            }
            instance = new FloatWebLayout(activity, serverId, roleid, uid, listener);
        }
        return instance;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.closeListener = listener;
    }

    public final void show(OnDialogCloseListener listener) {
        this.closeListener = listener;
        if (minimized) {
            if (instance != null) {
                layoutParams.x = (Integer) SharedPrefsUtil.get(this.activity, "floatX", 1);
                layoutParams.y = (Integer) SharedPrefsUtil.get(this.activity, "floatY", 1);
                Display dd = this.activity.getWindowManager().getDefaultDisplay();
                layoutParams.width = dd.getWidth() / 10 * 3;
                layoutParams.height = dd.getHeight() / 10 * 8;
                windowManager.updateViewLayout(floatView, layoutParams);
            }
        } else {
            if (instance != null) {
                // Call once per instance while not minimized, because adding a view that is
                // already attached makes the window manager throw.
                this.activity.getWindowManager().addView(instance, layoutParams);
            }
        }
    }

    /**
     * Shrinks the window to one pixel in the top-left corner instead of removing it, so the
     * WebView stays attached and show can restore the saved size and position.
     */
    public final void minimize() {
        minimized = true;
        Display dd = this.activity.getWindowManager().getDefaultDisplay();
        layoutParams.x = 0;
        layoutParams.y = 0;

        layoutParams.width = 1;
        layoutParams.height = 1;
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * Tells the IM listener, then the close listener, before removing the window; afterwards
     * getInstance creates a fresh window.
     */
    public final void close() {
        if (imCallListener != null) {
            imCallListener.onClose();
        }
        if (closeListener != null) {
            closeListener.onDialogClose();
        }
        // a slide to the edge still under way would update the removed window
        handler.removeCallbacksAndMessages(null);
        windowManager.removeView(instance);
        instance = null;
    }

    /**
     * Lets go of the open window, if any, without telling its listeners (the game's Activity is destroyed).
     */
    public static void dismiss() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance.windowManager.removeView(instance);
            instance = null;
        }
    }

    /**
     * A failed encryption is logged and yields an empty string instead of an exception.
     */
    private static String encryptSecret(String str) {
        try {
            return new AesCipher().encrypt(str).trim();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * Page script calls these methods on a WebView background thread, so every change to the
     * window is posted to the UI thread.
     */
    final class JsBridge {

        @JavascriptInterface
        public final void closeJs() {
            LogUtil.d("closeJs");
            FloatWebLayout.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            });
        }

        @JavascriptInterface
        public final void little() {
            if (FloatWebLayout.this.imCallListener != null) {
                FloatWebLayout.this.imCallListener.onLittle();
            }
            if (FloatWebLayout.this.closeListener != null) {
                FloatWebLayout.this.closeListener.onDialogClose();
            }
            FloatWebLayout.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    minimize();
                }
            });
        }

        @JavascriptInterface
        public final void zoom() {
            FloatWebLayout.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    windowManager.updateViewLayout(floatView, layoutParams);
                }
            });
        }

        @JavascriptInterface
        public final void mini() {
            FloatWebLayout.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Display dd = FloatWebLayout.this.activity.getWindowManager().getDefaultDisplay();
                    layoutParams.width = dd.getWidth() / 10 * 3;
                    layoutParams.height = dd.getHeight() / 10 * 8;
                    windowManager.updateViewLayout(floatView, layoutParams);
                }
            });
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        this.touching = true;
        this.moved = false;
        this.slideStartX = 0.0F;
        this.rawX = motionEvent.getRawX();
        this.rawY = motionEvent.getRawY();

        if (this.needsReset) {
            this.needsReset = false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.dragging = false;
                this.touchDownX = motionEvent.getX();
                this.touchDownY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.touching = false;
                // The midpoint decides the side: on a 1080-pixel screen, a release at x 540 or
                // less snaps left.
                int displayWidth = this.screenWidth;
                float halfDisplayWidth = displayWidth / 2;
                if (this.dragging) {
                    this.moved = true;
                    this.downRawX = this.touchDownX;
                    this.dragging = false;

                    // snap towards the nearer horizontal edge
                    if (this.rawX <= halfDisplayWidth) {
                        // Slides from the window's current x to 0: released at raw x 400 with a
                        // grab offset of 50, it slides 350 pixels, which is (int)(2*20*350/1080) =
                        // 12 steps in landscape.
                        this.slideStartX = this.rawX - this.touchDownX;
                        this.rawX = 0.0F;
                        this.snapRight = false;
                    } else {
                        // Slides from the raw finger x to the screen width minus the view width:
                        // with the finger at 900, a 1080 screen and a 324-wide view, the target is
                        // 756 and the 144 pixels go in 5 steps of 28.8.
                        this.slideStartX = this.rawX;
                        this.rawX = displayWidth - this.floatView.getWidth();
                        this.snapRight = true;
                    }

                    updatePosition();
                } else {
                    if (this.clickListener != null && clickable) {
                        this.clickListener.onClick(this);
                    }
                }
                this.touchDownY = 0.0F;
                this.touchDownX = 0.0F;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves of 5 pixels or less on both axes keep the gesture a click; beyond that the
                // window follows the finger and the release will snap.
                int xMove = Math.abs((int) (motionEvent.getX() - this.touchDownX));
                int yMove = Math.abs((int) (motionEvent.getY() - this.touchDownY));
                if ((xMove > 5) || (yMove > 5)) {
                    this.dragging = true;
                    updatePosition();
                }
                break;
        }
        return true;
    }

    public void setNoDuplicateClickListener(DebouncedClickListener listener) {
        this.clickListener = listener;
    }

    private void updatePosition() {
        // Release path: y is set at once, and x is left to WebLayoutHandler, which starts 16 ms
        // later from stepCount 0.
        if (this.moved) {
            clickable = false;
            this.slideDistance = (this.slideStartX - this.rawX);
            this.stepCount = 0;
            this.layoutParams.y = ((int) (this.rawY - this.touchDownY));
            handler.sendEmptyMessageDelayed(2, 16);
        } else {
            this.layoutParams.x = ((int) (this.rawX - this.touchDownX));
            this.layoutParams.y = ((int) (this.rawY - this.touchDownY));
            windowManager.updateViewLayout(this, this.layoutParams);
        }
        // Saved on every call; in the release path this is the x before the snap, since the steps
        // run later.
        SharedPrefsUtil.put(this.activity, "floatX", this.layoutParams.x);
        SharedPrefsUtil.put(this.activity, "floatY", this.layoutParams.y);
    }

    // reads the status bar height through the internal dimen resource
    private static int getStatusBarHeight(Context context) {
        // Stays -1 when the reflective lookup fails.
        int statusHeight = -1;
        try {
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Object dimen = cls.newInstance();
            int resId = Integer.parseInt(cls.getField("status_bar_height").get(dimen).toString());
            statusHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

}
