/*
 * Builds an Android Dialog from a layout and style looked up by name through MResource and fills
 * its title, message and button views. Every setter and show() first call builder() if no Dialog
 * exists yet, so a chain works with or without an explicit builder() call. Calling builder() after
 * the setters throws their work away, because it binds the view fields to a new Dialog.
 */
package com.zalbezo.gp.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalbezo.gp.utils.MResource;

/**
 * Prompt with a title, a message and up to two buttons, set in a chain and shown with show().
 * builder() starts a fresh prompt, so one instance can be filled and shown again. The button
 * listeners dismiss the prompt themselves.
 */
public final class AppDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    public AppDialog(Context context) {
        this.context = context;
    }

    /**
     * The earlier Dialog is dismissed before it is replaced, so a prompt still on screen does not
     * stay up behind the new one. The six view fields are then bound to the new Dialog's views.
     */
    public AppDialog builder() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, MResource.getIdByName(context, "style", "Dialog"));
        dialog.setContentView(MResource.getIdByName(context, "layout", "dialog_app_layout"));
        // Back presses and outside touches cannot close it, so only the button listeners or
        // dismiss() can.
        dialog.setCancelable(false);
        // The layout must hold all four ids, since every view found here is used without a null
        // check.
        titleView = (TextView) dialog.findViewById(MResource.getIdByName(context, "id", "app_dialog_title"));
        messageView = (TextView) dialog.findViewById(MResource.getIdByName(context, "id", "app_dialog_message"));
        positiveButton = (Button) dialog.findViewById(MResource.getIdByName(context, "id", "app_dialog_positive"));
        negativeButton = (Button) dialog.findViewById(MResource.getIdByName(context, "id", "app_dialog_negative"));
        // Title and buttons show only once they are set.
        titleView.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        return this;
    }

    public AppDialog setTitle(String title) {
        if (dialog == null) {
            builder();
        }
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * builder() leaves the message view's visibility as the layout sets it, unlike the title and
     * buttons, so nothing needs making visible here.
     */
    public AppDialog setMessage(String message) {
        if (dialog == null) {
            builder();
        }
        messageView.setText(message);
        return this;
    }

    public AppDialog setPositiveButton(String text, View.OnClickListener listener) {
        if (dialog == null) {
            builder();
        }
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public AppDialog setNegativeButton(String text, View.OnClickListener listener) {
        if (dialog == null) {
            builder();
        }
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public void show() {
        if (dialog == null) {
            builder();
        }
        dialog.show();
    }

    /**
     * The Dialog is kept, so a later show() brings back the same prompt with its texts and
     * listeners.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
