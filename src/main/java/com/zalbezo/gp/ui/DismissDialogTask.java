/*
 * Runnable that closes the splash view's dialog when it runs, and does nothing if mDialog is still
 * null.
 */
package com.zalbezo.gp.ui;

final class DismissDialogTask implements Runnable {
    final SplashView splashView;

    DismissDialogTask(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final void run() {
        if (this.splashView.mDialog != null) {
            this.splashView.mDialog.dismiss();
        }
    }
}
