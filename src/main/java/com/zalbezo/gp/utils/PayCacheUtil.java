/*
 * Stores the latest value of each tracked event in shared prefs under a fixed cache_ key and logs
 * it. All writes go through record(), which turns null into "". A static application context is
 * set only by init(Activity) and used only by clear(); the other methods take a context from the
 * caller. The singleton instance carries no state.
 */
package com.zalbezo.gp.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Records the SDK's tracking events (login, register, level, play time, purchase amount, push click)
 * in the prefs and the log. No analytics service is called.
 */
public final class PayCacheUtil {
    /**
     * Created lazily without locking; the instance holds nothing, so a second one would change no
     * behaviour.
     */
    private static PayCacheUtil sInstance;
    private static Context context;

    public static PayCacheUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PayCacheUtil();
        }
        return sInstance;
    }

    /**
     * Sets no context, so clear() does nothing until init(Activity) has run.
     */
    public static void init() {
        getInstance();
    }

    public static void init(Activity activity) {
        getInstance();
        // The application context outlives the activity that passed it in.
        context = activity.getApplicationContext();
        LogUtil.d("PayCacheUtil init");
    }

    /**
     * Forgets the last recorded value before a new one is saved.
     */
    public static void clear() {
        // Clearing writes "" rather than removing the key.
        if (context != null) {
            record(context, "cache_value", "");
        }
    }

    /**
     * Records one value: the amount of a finished Google purchase, or the login status.
     */
    public static void save(Context ctx, String value) {
        record(ctx, "cache_value", value);
    }

    /**
     * Records the amount of a purchase being started.
     */
    public static void saveAmount(Context ctx, String amount) {
        record(ctx, "cache_amount", amount);
    }

    /**
     * A credited order (key roleId_serverId_sdkUid) leaves no pending amount.
     */
    public static void clearOrder(Context ctx, String order) {
        LogUtil.d("PayCacheUtil clearOrder " + order);
        // The order key is only logged; the single cache_amount value is emptied whatever order
        // was passed.
        record(ctx, "cache_amount", "");
    }

    /**
     * Records a login with its user id.
     */
    public static void cacheUser(Context ctx, String userId) {
        record(ctx, "cache_login", userId);
    }

    /**
     * Records a registration.
     */
    public static void update(Context ctx) {
        record(ctx, "cache_register", DateUtil.getCurrentTime());
    }

    /**
     * Records that the app was opened from a push notification.
     */
    public static void handlePushClick(Activity activity) {
        record(activity, "cache_push_click", DateUtil.getCurrentTime());
    }

    public static void levelTrack(Context ctx, String reached, String userId, String serverId, String onTime, String isFirst) {
        LogUtil.d("levelTrack reached=" + reached + " userId=" + userId + " serverId=" + serverId
                + " onTime=" + onTime + " isFirst=" + isFirst);
        // Only reached is stored; the other arguments appear in the log alone.
        record(ctx, "cache_level", reached);
    }

    public static void timeTrack(Context ctx, String userId, String serverId, String onTime, String isFirst, String tag) {
        LogUtil.d("timeTrack tag=" + tag + " userId=" + userId + " serverId=" + serverId
                + " onTime=" + onTime + " isFirst=" + isFirst);
        // The key includes the tag, so each tag keeps its own value: tag "login" writes
        // cache_time_login.
        record(ctx, "cache_time_" + tag, onTime);
    }

    private static void record(Context ctx, String key, String value) {
        LogUtil.d("PayCacheUtil " + key + "=" + value);
        // A null value is saved as "", so reading the key later never gives back null.
        SharedPrefsUtil.put(ctx, key, value == null ? "" : value);
    }
}
