/*
 * Builds a single-button dialog from the dialog_normal_layout view, whose positive button is a
 * LinearLayout rather than a TextView. Set the positive listener on the builder, then call create,
 * which returns a new unshown dialog each time. NormalPositiveHandler reads the listener, dialog
 * and button back from the builder's fields.
 */
package com.zalbezo.gp.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalbezo.gp.utils.MResource;

/**
 * 普通提示对话框
 */

public final class NormalDialog extends Dialog
{
    public NormalDialog(final Context ctx, final int style)
    {
        super(ctx, style);
    }

    public static final class NormalDialogBuilder
    {
        NormalDialog dialog;
        private View contentView;
        private Context context;
        DialogInterface.OnClickListener positiveListener;
        LinearLayout positiveButton;

        public NormalDialogBuilder(final Context context)
        {
            this.context = context;
        }

        public final NormalDialogBuilder setPositiveButton(DialogInterface.OnClickListener position)
        {
            this.positiveListener = position;
            return this;
        }

        /**
         * Every call makes a new dialog and view and overwrites the fields, so a handler from an
         * earlier call acts on the newest button and dialog.
         */
        public final NormalDialog create()
        {
            final LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
            try
            {
                this.dialog =
                    new NormalDialog(this.context, MResource.getIdByName(this.context, "style", "Dialog"));
                this.contentView =
                    inflater.inflate(
                        MResource.getIdByName(this.context, "layout", "dialog_normal_layout"), null);
                this.dialog.addContentView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
                this.positiveButton =
                    (LinearLayout)this.contentView.findViewById(MResource.getIdByName(this.context, "id",
                        "positiveButton"));
            } catch (final Exception e)
            {
                // Setup errors are printed and create continues, wiring the button and returning
                // dialog.
                e.printStackTrace();
            }
            // If no listener was set beforehand, the button gets no handler.
            if (this.positiveListener != null)
            {
                this.positiveButton.setOnClickListener(new NormalPositiveHandler(this));
            }
            this.dialog.setContentView(this.contentView);
            return this.dialog;
        }
    }
}
