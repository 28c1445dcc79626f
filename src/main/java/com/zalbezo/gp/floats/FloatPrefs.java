/*
 * Stores the floating button's x, y and right-side flag in the private SharedPreferences file
 * prefer_floating. Every getter reads the file afresh and falls back to 0 or false when nothing
 * was saved. Setters write one key each with commit(), which stores synchronously and blocks the
 * calling thread, so x and y are saved in two separate commits.
 */
package com.zalbezo.gp.floats;

import android.content.Context;
import android.content.SharedPreferences;

public final class FloatPrefs {

    private Context context;

    public FloatPrefs(Context mContext) {
        context = mContext;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("prefer_floating", Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public final float getFloatX() {
        return getPrefs().getFloat("float_x", 0.0F);
    }

    public final void setFloatX(float paramFloat) {
        SharedPreferences.Editor editor = getEditor();
        editor.putFloat("float_x", paramFloat);
        editor.commit();
    }

    public final float getFloatY() {
        return getPrefs().getFloat("float_y", 0.0F);
    }

    public final void setFloatY(float paramFloat) {
        SharedPreferences.Editor editor = getEditor();
        editor.putFloat("float_y", paramFloat);
        editor.commit();
    }

    public final boolean isRight() {
        return getPrefs().getBoolean("is_right", false);
    }

    public final void setRight(boolean paramBoolean) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("is_right", paramBoolean);
        editor.commit();
    }
}
