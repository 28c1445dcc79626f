/*
 * Builds a Dialog whose style and layout are looked up by name, with one positive button tied to a
 * caller-supplied DialogInterface listener. Callers set the listener on Builder and then call
 * create. create inflates the layout, attaches it and hooks the button up through
 * BuilderClickListener. The builder keeps the listener and the created dialog in package-private
 * fields, so that listener can reach both when a click comes in.
 */
package com.zalbezo.gp.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalbezo.gp.utils.MResource;

public final class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static final class Builder {

        /**
         * Read by BuilderClickListener at click time. If this is still null when create runs, the
         * positive button gets no click handler.
         */
        DialogInterface.OnClickListener positiveListener;
        CustomDialog dialog;
        private Context context;
        private View contentView;
        private LinearLayout positiveButtonView;

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder setPositiveButton(
                DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        @SuppressLint("InflateParams")
        public final CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                dialog = new CustomDialog(context,
                        MResource.getIdByName(context, "style", "Dialog"));
                contentView = inflater.inflate(MResource.getIdByName(context, "layout", "dialog_my_layout"), null);
                dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                positiveButtonView = (LinearLayout) contentView
                        .findViewById(MResource.getIdByName(context, "id", "positiveButton"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The button is hooked up only if a listener was set before create. A listener set
            // earlier can still be replaced later, because the click handler reads this field on
            // every click.
            if (positiveListener != null) {
                positiveButtonView
                        .setOnClickListener(new BuilderClickListener(this));
            }
            dialog.setContentView(contentView);
            return dialog;
        }
    }

}
