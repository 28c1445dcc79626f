/*
 * Pairs a plain Dialog subclass with a builder that fills it from the dialog_email_layout view and
 * wires two buttons. Callers set the positive and cancel listeners first, then call create, which
 * returns a new dialog without showing it. Clicks go through EmailPositiveHandler and
 * EmailCancelHandler, which read the listener and dialog back from the builder's package-private
 * fields at click time.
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

public final class EmailDialog extends Dialog
{
    public EmailDialog(final Context ctx, final int style)
    {
        super(ctx, style);
    }

    public static final class EmailDialogBuilder
    {
        EmailDialog dialog;
        private View contentView;
        private Context context;
        private TextView positiveButton;
        private TextView cancelButton;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener cancelListener;

        public EmailDialogBuilder(final Context context)
        {
            this.context = context;
        }

        public final EmailDialogBuilder setPositiveButton(DialogInterface.OnClickListener position)
        {
            this.positiveListener = position;
            return this;
        }

        public final EmailDialogBuilder setCancelButton(DialogInterface.OnClickListener cancel)
        {
            this.cancelListener = cancel;
            return this;
        }

        /**
         * Each call replaces dialog and contentView. Because handlers read builder.dialog when
         * clicked, buttons from an older call report the newest dialog to the listener.
         */
        public final EmailDialog create()
        {
            final LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
            try
            {
                this.dialog =
                    new EmailDialog(this.context, MResource.getIdByName(this.context, "style", "Dialog"));
                this.contentView =
                    inflater.inflate(MResource.getIdByName(this.context, "layout", "dialog_email_layout"), null);
                this.dialog.addContentView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
                this.positiveButton = (TextView)this.contentView.findViewById(MResource.getIdByName(this.context, "id", "positiveButton"));
                this.cancelButton = (TextView)this.contentView.findViewById(MResource.getIdByName(this.context, "id", "cancelButton"));
            } catch (final Exception e)
            {
                // An exception during setup is only printed; create still goes on to wire the
                // buttons and return dialog.
                e.printStackTrace();
            }
            // Wiring happens only here, so a listener set after create is never attached, and a
            // button with no listener does nothing.
            if (this.positiveListener != null)
            {
                this.positiveButton.setOnClickListener(new EmailPositiveHandler(this));
            }
            if (this.cancelListener != null)
            {
                this.cancelButton.setOnClickListener(new EmailCancelHandler(this));
            }
            this.dialog.setContentView(this.contentView);
            return this.dialog;
        }
    }
}
