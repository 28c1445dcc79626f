/*
 * Runnable that writes one fixed debug line when run. MyService starts it on a new thread for each
 * start command.
 */
package com.zalbezo.gp.service;

import com.zalbezo.gp.utils.LogUtil;

final class LogRunnable implements Runnable{

    final MyService service;

    LogRunnable(MyService service) {
    	this.service = service;
    }
    @Override
    public final void run() {
    	LogUtil.d("11111");
    }

}
