/*
 * Update prompt assembled by a builder: the caller sets a message and listeners, and create()
 * inflates the layout into a new dialog. Back and outside taps are disabled, so the dialog ends
 * only through its buttons. Their taps go to DialogPositiveClick or DialogNegativeClick, which
 * receive the holder and so its listeners and dialog.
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
 * Update prompt built by account.UpdateCheckCallback: the update button always shows, the later
 * button only when a negative listener is set (an optional update).
 */
public final class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the holder for chaining. Each create() call makes a fresh dialog that the
     * caller must show.
     */
    public static final class DialogHolder {
        /**
         * Package-private so the click classes given this holder can reach the listeners and the
         * current dialog.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        /**
         * Holds the dialog from the latest create(); an earlier one is no longer referenced here.
         */
        UpdateDialog dialog;
        private Context context;
        private String message;

        public DialogHolder(Context context) {
            this.context = context;
        }

        public final DialogHolder setMessage(String message) {
            this.message = message;
            return this;
        }

        public final DialogHolder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public final DialogHolder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public final UpdateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the "Dialog" style resource looked up by name.
            dialog = new UpdateDialog(context, MResource.getIdByName(context, "style", "Dialog"));
            View contentView = inflater.inflate(MResource.getIdByName(context, "layout", "dialog_update_layout"), null);
            // The content is full width and as tall as its text and buttons.
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only the buttons close it; a forced update has no way out but the update button.
            dialog.setCancelable(false);
            ((TextView) contentView.findViewById(MResource.getIdByName(context, "id", "update_message"))).setText(message);
            TextView positiveButton = (TextView) contentView.findViewById(MResource.getIdByName(context, "id", "update_positive"));
            TextView negativeButton = (TextView) contentView.findViewById(MResource.getIdByName(context, "id", "update_negative"));
            // Without a positive listener the update button still shows but nothing happens when
            // it is tapped.
            if (positiveListener != null) {
                positiveButton.setOnClickListener(new DialogPositiveClick(this));
            }
            if (negativeListener != null) {
                negativeButton.setOnClickListener(new DialogNegativeClick(this));
            } else {
                // GONE removes the later button's space, leaving only the update button in the
                // row.
                negativeButton.setVisibility(View.GONE);
            }
            // Returned unshown; the caller decides when to display it.
            return dialog;
        }
    }
}
