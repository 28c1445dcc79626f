/*
 * Keeps one draggable floating button in the host activity's window, remembers where it was left,
 * and hands taps to a click listener. getInstance builds the button once, show or showDefault adds
 * it to the window with the caller's ids, and remove detaches it and clears the singleton.
 * onTouchEvent drives the behaviour: a press cancels the auto-hide timer, a drag moves the window
 * through updatePosition, and a release either starts a stepped slide to the nearer screen edge,
 * saved in FloatPrefs, or passes the tap to the listener. Static helpers let the timer task,
 * handler and step tasks change the button's shared fields, and initPopupItems sets up the menu
 * from stored preferences and the ids given to show.
 */
package com.zalbezo.gp.floats;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalbezo.gp.utils.ClickUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮按钮类
 *
 */
public class FloatLayout extends FrameLayout {

    /**
     * The single shared button; getInstance creates it on first call and remove sets it back to
     * null so a later call builds a fresh one.
     */
    static FloatLayout instance = null;
    View rootView;
    private View inflatedView;
    Activity activity;
    WindowManager windowManager;
    /**
     * Gravity is left/top, so x and y are pixel offsets from the top-left of the screen; both
     * dragging and snapping write into this object.
     */
    WindowManager.LayoutParams layoutParams;
    LinearLayout mainButton;
    PopupWindow popupWindow;
    /**
     * Receives touches that did not become a drag; the constructor sets it to
     * debouncedClickListener.
     */
    private DebouncedClickListener clickListener;

    int layoutMode;
    int screenWidth;

    private boolean moved = false;
    /**
     * Touch point inside the view at ACTION_DOWN; subtracting it from the raw screen point keeps
     * the same spot of the button under the finger while dragging.
     */
    private float touchDownX;
    private float touchDownY;
    private float rawTouchX;
    private float rawTouchY;
    private float lastTouchX;
    /**
     * Start x of the snap slide, filled in on release and turned into slideDistance by
     * updatePosition.
     */
    float dragOffsetX;

    /**
     * True only from a release after a drag until the next touch event; makes updatePosition start
     * the slide instead of following the finger.
     */
    private boolean snapping;
    private boolean newFlagShown;
    /**
     * When false, showNewFlag uses the plain background even though the new flag is set.
     */
    boolean pointEnabled;

    boolean dockedRight = false;
    boolean touching = false;
    int edgeMargin;
    /**
     * Horizontal distance for the step tasks to cover and the count of steps done; updatePosition
     * resets animStep to 0 before each slide.
     */
    float slideDistance;
    int animStep;
    /**
     * Taps are ignored while false; updatePosition clears it when a slide starts and beginAnimStep
     * sets it again.
     */
    boolean clickEnabled = true;

    FloatPrefs position = null;
    boolean animPending = false;
    boolean touchDown;
    Animation halfLeftAnim;
    private Animation reHalfLeftAnim;
    Animation halfRightAnim;
    private Animation reHalfRightAnim;
    private int statusBarHeight;
    private Timer autoHideTimer;
    private TimerTask autoHideTask;

    /**
     * Empty until shown, "1" after show and "0" after showDefault; initPopupItems uses "0" to show
     * the contact item instead of the account item.
     */
    String viewState = "";

    String serverId;
    String roleId;
    String userId;
    /**
     * Bound to the main looper so posted slide steps run on the UI thread that owns the window.
     */
    Handler handler = new FloatAnimHandler(this, Looper.getMainLooper());
    View contentView;
    /**
     * Default tap handler, installed as clickListener in the constructor.
     */
    private DebouncedClickListener debouncedClickListener = new PopupShowTask(this);

    /**
     * Private so instances come only from getInstance. Builds the window parameters from the saved
     * position and side, preloads the four half-hide and restore animations, and starts the
     * auto-hide timer at once.
     */
    private FloatLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        rootView = this;
        windowManager = (WindowManager) activity.getSystemService("window");
        layoutParams = new WindowManager.LayoutParams();
        inflatedView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "float_window"), this);
        mainButton = (LinearLayout) inflatedView.findViewById(MResource.getIdByName(activity, "id", "ll_float_main_btn"));
        moved = false;

        // Margin is 20 in landscape and 12 in portrait; any other orientation leaves it at 0.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            edgeMargin = 20;
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            edgeMargin = 12;
        }

        statusBarHeight = getStatusBarHeight(activity);
        // Read once here; on release the snap side is chosen by comparing against half of this
        // width.
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.position = new FloatPrefs(activity);

        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the activity; not touch modal, so touches outside
        // the button reach the windows behind it.
        layoutParams.flags = layoutParams.flags
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = (int) position.getFloatX();
        layoutParams.y = (int) position.getFloatY();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        halfLeftAnim = AnimationUtils.loadAnimation(activity, MResource.getIdByName(activity, "anim", "widget_half_left"));
        reHalfLeftAnim = AnimationUtils.loadAnimation(activity, MResource.getIdByName(activity, "anim", "widget_re_half_left"));
        halfRightAnim = AnimationUtils.loadAnimation(activity, MResource.getIdByName(activity, "anim", "widget_half_right"));
        reHalfRightAnim = AnimationUtils.loadAnimation(activity, MResource.getIdByName(activity, "anim", "widget_re_half_right"));

        setNoDuplicateClickListener(debouncedClickListener);

        this.dockedRight = position.isRight();

        startAutoHideTimer();
    }

    /**
     * Double-checked creation under the class lock. The activity argument is used only when the
     * instance is first built; later calls return the existing button tied to that first activity
     * until remove clears it.
     */
    public static FloatLayout getInstance(Activity activity) {
        if (instance == null) {
            synchronized (FloatLayout.class) {
                if (instance == null) {
                    instance = new FloatLayout(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Persists the new flag and picks a background: with pointEnabled, the dotted drawable for the
     * docked side, for example float_mainbtn_right_point when dockedRight is true; otherwise the
     * plain drawable.
     */
    public final void showNewFlag() {
        SharedPrefsUtil.put(activity, "isnew", Boolean.TRUE);
        newFlagShown = true;
        if (pointEnabled) {
            if (dockedRight) {
                mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn_right_point"));
                return;
            }
            mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn_left_point"));
            return;
        }
        mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn"));
    }

    /**
     * Applies the same background choice as showNewFlag from the stored flag; when the stored
     * value is false the current background is left as it is.
     */
    public final void refreshNewFlag() {
        if ((Boolean) SharedPrefsUtil.get(activity, "isnew", Boolean.FALSE)) {
            if (pointEnabled) {
                if (dockedRight) {
                    mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn_right_point"));
                    return;
                }
                mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn_left_point"));
                return;
            }
            mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn"));
        }
    }

    /**
     * Picks the dotted drawable for the current value of dockedRight without checking
     * pointEnabled; the touch handler calls it on drag and tap while newFlagShown is true.
     */
    private void updateMainButtonBackground() {
        if (dockedRight) {
            mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn_right_point"));
            return;
        }
        mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn_left_point"));
    }

    public final void resetMainButtonBackground() {
        mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn"));
    }

    /**
     * Clears the flag in memory and in preferences but leaves the background;
     * resetMainButtonBackground changes that.
     */
    public final void hideNewPoint() {
        newFlagShown = false;
        SharedPrefsUtil.put(activity, "isnew", Boolean.FALSE);
    }

    /**
     * Stores the ids for the menu, marks state "1" and attaches the singleton to the activity's
     * window; any exception from addView is printed and the call returns normally.
     */
    public final void show(String serverId, String roleId, String userId) {
        this.serverId = serverId;
        this.roleId = roleId;
        this.userId = userId;
        viewState = "1";
        if (instance != null) {
            try {
                activity.getWindowManager().addView(instance, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like show but with all ids "0" and state "0", which changes which items initPopupItems
     * displays.
     */
    public final void showDefault() {
        serverId = "0";
        roleId = "0";
        userId = "0";
        viewState = "0";
        viewState = "0";
        try {
            if (instance != null) {
                activity.getWindowManager().addView(instance, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Done for every event: the raw screen point is refreshed and snap state is reset before
        // the action is handled.
        touching = true;
        snapping = false;
        dragOffsetX = 0.0f;
        rawTouchX = event.getRawX();
        rawTouchY = event.getRawY();
        // The first touch after a half-hide plays the restore animation for the current side.
        if (animPending) {
            animPending = false;
            mainButton.startAnimation(dockedRight ? reHalfRightAnim : reHalfLeftAnim);
        }
        int screenMid;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchDown = true;
                // Cancelling here keeps the button from hiding while held; startAutoHideTimer must
                // run again to rearm it.
                if (autoHideTimer != null) {
                    autoHideTimer.cancel();
                    autoHideTimer = null;
                }
                if (autoHideTask != null) {
                    autoHideTask.cancel();
                    autoHideTask = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = Math.abs((int) (event.getX() - this.touchDownX));
                int yMove = Math.abs((int) (event.getY() - this.touchDownY));
                // Moves of 5 pixels or less on both axes count as a tap, so a slightly shaky tap
                // still reaches the click listener.
                if (xMove > 5 || yMove > 5) {
                    moved = true;
                    if (newFlagShown) {
                        updateMainButtonBackground();
                    }
                    updatePosition();
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // Example: a screenWidth of 1080 gives a middle of 540.
                screenMid = screenWidth / 2;
                if (moved) {
                    snapping = true;
                    lastTouchX = touchDownX;
                    moved = false;
                    // A release at or left of the middle docks left: with a raw x of 300 and
                    // touchDownX of 40, dragOffsetX is 260 and the target is 0, so slideDistance
                    // becomes 260. Right of the middle the target is screenWidth minus the view
                    // width.
                    if (rawTouchX <= screenMid) {
                        dragOffsetX = rawTouchX - touchDownX;
                        rawTouchX = 0.0f;
                        dockedRight = false;
                    } else {
                        dragOffsetX = rawTouchX;
                        rawTouchX = screenWidth - this.rootView.getWidth();
                        dockedRight = true;
                    }
                    // The saved x is the edge target rather than the drop point, while y is the
                    // drop height, so the next construction starts at the edge.
                    position.setFloatX(rawTouchX);
                    position.setFloatY(rawTouchY - touchDownY);
                    position.setRight(dockedRight);
                    updatePosition();
                } else {
                    if (newFlagShown) {
                        updateMainButtonBackground();
                    }
                    // A tap reaches the listener only when no slide is running, since clickEnabled
                    // is false from the start of a slide until beginAnimStep.
                    if (clickListener != null && clickEnabled) {
                        clickListener.onClick(this);
                    }
                }
                touchDownY = 0.0f;
                touchDownX = 0.0f;
                break;
        }
        return true;
    }

    public void setNoDuplicateClickListener(DebouncedClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Two modes. While snapping it sets only y, records slideDistance as start minus target and
     * posts the first AnimStepTask after 16 ms, about one frame; the step tasks then move x.
     * Otherwise it places the window so the touch point stays under the finger and pushes the
     * change to the window manager.
     */
    private void updatePosition() {
        if (snapping) {
            clickEnabled = false;
            slideDistance = dragOffsetX - rawTouchX;
            animStep = 0;
            layoutParams.y = (int) (rawTouchY - touchDownY);
            handler.postDelayed(new AnimStepTask(this), 16);
            return;
        }
        layoutParams.x = (int) (rawTouchX - touchDownX);
        layoutParams.y = (int) (rawTouchY - touchDownY);
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the timer and task fields with a new one-shot schedule of AutoHideTimerTask after
     * 20 ms and clears touchDown first.
     */
    public final void startAutoHideTimer() {
        touchDown = false;
        autoHideTimer = new Timer();
        autoHideTask = new AutoHideTimerTask(this);
        autoHideTimer.schedule(autoHideTask, 20);
    }

    /**
     * Looks up the status bar height through the platform's internal dimen class by reflection;
     * returns -1 if any step throws.
     */
    private static int getStatusBarHeight(Context context) {
        int statusHeight = -1;
        try {
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Object dimen = cls.newInstance();
            statusHeight = Integer.parseInt(cls.getField("status_bar_height").get(dimen).toString());
            statusHeight = context.getResources().getDimensionPixelSize(statusHeight);
        } catch (Exception e) {
            e.printStackTrace();
            statusHeight = -1;
        }
        return statusHeight;
    }

    /**
     * Detaches the button and clears the singleton; if removeView throws, the assignment is
     * skipped and the instance stays set.
     */
    public final void remove() {
        try {
            if (instance != null) {
                activity.getWindowManager().removeView(instance);
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Menu items close the popup only when ClickUtil does not report a fast repeat click on the
     * same view id.
     */
    public final void onItemClick(View view) {
        if (!ClickUtil.isFastClick(view.getId())) {
            dismissPopup();
        }
    }

    /**
     * Closing the popup rearms the auto-hide timer so the button can hide again.
     */
    final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (rootView != null) {
            startAutoHideTimer();
        }
    }

    // Message 1 (auto-hide) fires once: its timer and task are done, so they are cancelled and dropped.
    static void clearAnimPending(FloatLayout layout) {
        if (layout.autoHideTimer != null) {
            layout.autoHideTimer.cancel();
            layout.autoHideTimer = null;
        }
        if (layout.autoHideTask != null) {
            layout.autoHideTask.cancel();
            layout.autoHideTask = null;
        }
    }

    // The button is being half-hidden: the next touch plays the restore animation.
    static void prepareAnimation(FloatLayout layout) {
        layout.animPending = true;
    }

    // The snap slide has reached its last step: taps open the popup again.
    static void beginAnimStep(FloatLayout layout) {
        layout.clickEnabled = true;
    }

    // 初始化弹出菜单中各项的显示状态与点击事件
    static void initPopupItems(FloatLayout layout) {
        // Each menu item is found in contentView by resource name through MResource, afresh on
        // every call.
        RelativeLayout accountLayout = (RelativeLayout) layout.contentView.findViewById(MResource.getIdByName(layout.activity, "id",
                "ll_float_account"));
        RelativeLayout contactLayout = (RelativeLayout) layout.contentView.findViewById(MResource.getIdByName(layout.activity, "id",
                "ll_float_contect"));
        LinearLayout facebookLayout = (LinearLayout) layout.contentView.findViewById(MResource.getIdByName(layout.activity, "id",
                "ll_float_facebook"));
        LinearLayout shareLayout = (LinearLayout) layout.contentView.findViewById(MResource.getIdByName(layout.activity, "id",
                "ll_float_share"));
        LinearLayout settingLayout = (LinearLayout) layout.contentView.findViewById(MResource.getIdByName(layout.activity, "id",
                "ll_float_setting"));
        LinearLayout mainBtnLayout = (LinearLayout) layout.contentView.findViewById(MResource.getIdByName(layout.activity, "id",
                "ll_float_main_btn"));
        LinearLayout appLayout = (LinearLayout) layout.contentView.findViewById(MResource.getIdByName(layout.activity, "id",
                "ll_float_app"));
        LinearLayout bindLayout = (LinearLayout) layout.contentView.findViewById(MResource.getIdByName(layout.activity, "id",
                "ll_float_bind"));
        LinearLayout cafeLayout = (LinearLayout) layout.contentView.findViewById(MResource.getIdByName(layout.activity, "id",
                "ll_float_cafe"));
        ImageView newPointView = (ImageView) layout.contentView.findViewById(MResource.getIdByName(layout.activity, "id", "iv_new_point"));
        ImageView contactPointView = (ImageView) layout.contentView.findViewById(MResource.getIdByName(layout.activity, "id", "iv_contect_point"));
        // This reads contentView and roleId, so the popup content and one of the show
        // methods must be set before it runs.
        if (layout.viewState.equals("0")) {
            accountLayout.setVisibility(View.GONE);
            contactLayout.setVisibility(View.VISIBLE);
            if ((Boolean) SharedPrefsUtil.get(layout.activity, "isnew", Boolean.FALSE)) {
                contactPointView.setVisibility(View.VISIBLE);
            } else {
                contactPointView.setVisibility(View.GONE);
            }
        }
        // The account dot follows the stored new flag in both states.
        if ((Boolean) SharedPrefsUtil.get(layout.activity, "isnew", Boolean.FALSE)) {
            newPointView.setVisibility(View.VISIBLE);
        } else {
            newPointView.setVisibility(View.GONE);
        }
        // The bind item appears only when the stored "istour" string equals "1".
        if (((String) SharedPrefsUtil.get(layout.activity, "istour", "0")).equals("1")) {
            bindLayout.setVisibility(View.VISIBLE);
        } else {
            bindLayout.setVisibility(View.GONE);
        }
        // The Facebook item needs both a non-"0" role id from show() and a stored "fbflag" of "1".
        // showDefault() always hides it.
        if (!layout.roleId.equals("0") && ((String) SharedPrefsUtil.get(layout.activity, "fbflag", "0")).equals("1")) {
            facebookLayout.setVisibility(View.VISIBLE);
        } else {
            facebookLayout.setVisibility(View.GONE);
        }
        // New listeners are created on every call; the account and contact listeners also receive
        // their dot views.
        bindLayout.setOnClickListener(new BindClickListener(layout));
        cafeLayout.setOnClickListener(new CafeClickListener(layout));
        shareLayout.setOnClickListener(new ShareClickListener(layout));
        mainBtnLayout.setOnClickListener(new MainButtonClickListener(layout));
        accountLayout.setOnClickListener(new AccountClickListener(layout, newPointView));
        contactLayout.setOnClickListener(new ContactClickListener(layout, contactPointView, contactLayout));
        appLayout.setOnClickListener(new AppClickListener(layout));
        facebookLayout.setOnClickListener(new FacebookClickListener(layout));
        settingLayout.setOnClickListener(new SettingClickListener(layout));
    }
}
