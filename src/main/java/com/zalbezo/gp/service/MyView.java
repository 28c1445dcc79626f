/*
 * A plain View subclass that adds no drawing or behaviour; only its type differs.
 */
package com.zalbezo.gp.service;

import android.content.Context;
import android.view.View;

/**
 * The view MyService removes from the window manager when it is destroyed.
 */
final class MyView extends View {
    MyView(Context context) {
        super(context);
    }
}
