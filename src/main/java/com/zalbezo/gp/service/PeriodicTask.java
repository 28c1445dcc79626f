/*
 * TimerTask that EYOUService runs every ten minutes on the Timer's thread. Each tick logs the
 * current time. When the service has a PayManager, the tick also passes it the service's latest
 * uid, lnid, serverid and cText through setGameInfo.
 */
package com.zalbezo.gp.service;

import com.zalbezo.gp.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimerTask;

final class PeriodicTask extends TimerTask {
    final EYOUService service;

    PeriodicTask(EYOUService service) {
    	this.service = service;
    }
    @Override
    public final void run() {
        // 获取当前时间
    	Calendar time =  Calendar.getInstance();
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        LogUtil.v("当前时间: "+sdf.format(time.getTime()));
        if(service.payManager!=null){
        	service.payManager.setGameInfo(service.uid,service.lnid,service.serverid,service.cText);
        }
    }
}
