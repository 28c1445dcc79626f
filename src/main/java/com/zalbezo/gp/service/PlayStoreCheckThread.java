/*
 * Looks through the installed packages for com.android.vending, the Play Store package. It tells
 * the handler NO_STORE when the package is missing and STORE_INSTALLED when it is present.
 */
package com.zalbezo.gp.service;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

final class PlayStoreCheckThread extends Thread{

	final PayManager payManager;
	
    PlayStoreCheckThread(PayManager pm) {
        payManager = pm;
    }
    @Override
    public final void run() {
        super.run();
        List<String> pks = new ArrayList<String>();
        // An empty package list leaves pks empty, so the thread reports NO_STORE.
        List<PackageInfo> pInfo = PayManager.listInstalledPackages(payManager.context);
        for(int i=0;i<pInfo.size();i++){
            pks.add(pInfo.get(i).packageName);
        }
        if(!pks.contains("com.android.vending")){
            payManager.handler.sendEmptyMessage(payManager.NO_STORE);
        }else{
        	payManager.handler.sendEmptyMessage(payManager.STORE_INSTALLED);
        }
    }
}
