/*
 * A Dialog subclass and builder for a two-button prompt built from the dialog_bindtip_layout view,
 * whose im_hide_ok and im_hide_cancel views serve as the positive and cancel buttons. The builder
 * collects listeners; create then makes a new dialog, attaches TipPositiveHandler and
 * TipCancelHandler only for listeners already set, and returns the dialog without showing it.
 * Those handlers disable the tapped button before calling its listener.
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
 * 普通提示对话框
 */

public final class TipDialog extends Dialog
{
    public TipDialog(final Context ctx, final int style)
    {
        super(ctx, style);
    }

    public static final class TipDialogBuilder
    {
        TipDialog dialog;
        private View contentView;
        private Context context;
        /**
         * Package-private because the handlers disable these buttons through the builder.
         */
        TextView positiveButton;
        TextView cancelButton;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener cancelListener;

        public TipDialogBuilder(final Context context)
        {
            this.context = context;
        }

        public final TipDialogBuilder setPositiveButton(DialogInterface.OnClickListener position)
        {
            this.positiveListener = position;
            return this;
        }

        public final TipDialogBuilder setCancelButton(DialogInterface.OnClickListener cancel)
        {
            this.cancelListener = cancel;
            return this;
        }

        /**
         * Each call replaces the stored dialog and view, and handlers look them up on the builder
         * when clicked, so older buttons act on the newest ones.
         */
        public final TipDialog create()
        {
            final LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
            try
            {
                this.dialog =
                    new TipDialog(this.context, MResource.getIdByName(this.context, "style", "Dialog"));
                this.contentView =
                    inflater.inflate(MResource.getIdByName(this.context, "layout", "dialog_bindtip_layout"), null);
                this.dialog.addContentView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
                this.positiveButton = (TextView)this.contentView.findViewById(MResource.getIdByName(this.context, "id", "im_hide_ok"));
                this.cancelButton = (TextView)this.contentView.findViewById(MResource.getIdByName(this.context, "id", "im_hide_cancel"));
            } catch (final Exception e)
            {
                // Setup errors are only printed; create carries on to wire the buttons and return
                // dialog.
                e.printStackTrace();
            }
            // A listener set after create is never attached.
            if (this.positiveListener != null)
            {
                this.positiveButton.setOnClickListener(new TipPositiveHandler(this));
            }
            if (this.cancelListener != null)
            {
                this.cancelButton.setOnClickListener(new TipCancelHandler(this));
            }
            this.dialog.setContentView(this.contentView);
            return this.dialog;
        }
    }
}
