/*
 * Background service that keeps a PayManager and, once started with a uid and lnid, runs
 * PeriodicTask on a Timer. The extras from the start intent are stored in fields that the task
 * reads on every tick, so each start command refreshes the game info it passes on.
 */
package com.zalbezo.gp.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zalbezo.gp.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SimpleDateFormat")
public class EYOUService extends Service{
	private Context context;
	PayManager payManager;
	private Timer timer;
	private TimerTask timerTask;
	String uid;
	String lnid;
	String serverid;
	String cText;
	@Override
	public void onCreate() {
		super.onCreate();
		context = EYOUService.this;
		payManager = new PayManager(context);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent returns before any extra is read, so the stored fields and the timer stay
		// as they were.
		if(intent==null) return super.onStartCommand(intent, flags, startId);
		uid = intent.getStringExtra("uid");
		lnid = intent.getStringExtra("lnid");
		serverid = intent.getStringExtra("serverid");
		cText = intent.getStringExtra("cText");
		// The extras are stored before this check, so a start without uid or lnid still overwrites
		// the fields but keeps the current timer.
		if(uid==null||lnid==null) return super.onStartCommand(intent, flags, startId);
		
		// The old timer and its task are cancelled and both references are dropped, so the block
		// below builds a fresh timer.
		if (timer != null) {
			if(timerTask!=null){
				timerTask.cancel();
				timer.cancel();
	        	timer = null;
	        	timerTask = null;
			}
        }
        // 创建一个新的timer
        if(timer == null){
        	LogUtil.i("创建timer");
            timer = new Timer();
            timerTask = new PeriodicTask(this);
            // Delay 0 runs the first tick at once. The period 10*60*1000 is 600000 ms, which is
            // ten minutes.
            timer.schedule(timerTask, 0, 10*60*1000);
        }
        return super.onStartCommand(intent, flags, startId);
	}

	@Override
    public void onDestroy() {
		super.onDestroy();
		LogUtil.v("service onDestroy");
		if(timerTask!=null) timerTask.cancel();
		if(timer!=null) timer.cancel();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
