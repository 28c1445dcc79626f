/*
 * Plain holder for one package-visible Dialog field, with no behaviour of its own.
 */
package com.zalbezo.gp.ui;

import android.app.Dialog;

/**
 * Holds the popup's Dialog, which NormalDismissHandler dismisses.
 */
public class PopupDialog {
    Dialog dialog;
}
