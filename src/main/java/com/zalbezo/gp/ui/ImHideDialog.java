/*
 * Builds a dialog from the dialog_hide_layout layout with an OK and a cancel button. Builder
 * collects the two DialogInterface listeners, and create() inflates the layout, finds both buttons
 * and attaches ImHideOkListener and ImHideCancelListener. Those listeners read the builder's
 * package-visible fields, so they report the dialog and buttons of the builder's latest create().
 */
package com.zalbezo.gp.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbezo.gp.utils.MResource;

/**
 * A two-button dialog, built only through Builder.
 */
public final class ImHideDialog extends Dialog {

    public ImHideDialog(Context context, int theme) {
        super(context, theme);
    }

    public static final class Builder {
        /**
         * Package-visible so the click listeners can disable the buttons and pass the dialog to
         * the caller's listeners.
         */
        TextView cancelButton;
        DialogInterface.OnClickListener cancelListener;
        ImHideDialog dialog;
        TextView okButton;
        DialogInterface.OnClickListener okListener;
        private View view;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder setOkListener(DialogInterface.OnClickListener listener) {
            okListener = listener;
            return this;
        }

        public final Builder setCancelListener(DialogInterface.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        public final ImHideDialog create() {
            // The layout and ids are looked up by name through MResource at run time. If a lookup
            // throws inside the try, the error is only printed and the lines after it run with the
            // fields still null.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                dialog = new ImHideDialog(context, MResource.getIdByName(context, "style", "Dialog"));
                view = inflater.inflate(MResource.getIdByName(context, "layout", "dialog_hide_layout"), null);
                dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                okButton = (TextView) view.findViewById(MResource.getIdByName(context, "id", "im_hide_ok"));
                cancelButton = (TextView) view.findViewById(MResource.getIdByName(context, "id", "im_hide_cancel"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A button gets a click handler only when its listener was set; otherwise clicking it
            // does nothing.
            if (okListener != null) {
                okButton.setOnClickListener(new ImHideOkListener(this));
            }
            if (cancelListener != null) {
                cancelButton.setOnClickListener(new ImHideCancelListener(this));
            }
            // The view is already added by addContentView. setContentView(View) puts it in again
            // as the only content, with match-parent layout params in place of the wrap-content
            // height set above.
            dialog.setContentView(view);
            return dialog;
        }
    }
}
