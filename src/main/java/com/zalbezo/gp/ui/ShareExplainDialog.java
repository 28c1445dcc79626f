/*
 * Builds a themed, untitled dialog around a caller-supplied text and shows it straight away. A tap
 * outside it, or on its close view through ExplainCloseClickListener, dismisses it.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.zalbezo.gp.utils.MResource;

/**
 * Shows the share event's rules (the server's shareExplain text) with a close button. It shows
 * itself on construction.
 */
public final class ShareExplainDialog {
    /**
     * Package-private; the close listener is handed this object rather than the dialog itself.
     */
    Dialog dialog;

    public ShareExplainDialog(Activity activity, String explain) {
        this.dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "custom_dialog"));
        this.dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        // Android requires requestWindowFeature before setContentView, which is why it comes
        // before the layout is set.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_share_explain"));
        // A null explain text is shown as empty, so the dialog always opens.
        this.dialog.setCanceledOnTouchOutside(true);
        ((TextView) this.dialog.findViewById(MResource.getIdByName(activity, "id", "share_explain_text"))).setText(explain == null ? "" : explain);
        ((TextView) this.dialog.findViewById(MResource.getIdByName(activity, "id", "share_explain_close"))).setOnClickListener(new ExplainCloseClickListener(this));
        this.dialog.show();
    }
}
