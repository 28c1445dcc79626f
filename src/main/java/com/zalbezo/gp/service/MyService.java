/*
 * Started service that logs when it is created and launches a new thread running LogRunnable on
 * every start command. On destruction it removes its view from the WindowManager if the view is
 * attached. It refuses binding by throwing UnsupportedOperationException.
 */
package com.zalbezo.gp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.zalbezo.gp.utils.LogUtil;

public class MyService extends Service implements View.OnClickListener{

    private MyView view;
    private WindowManager windowManager;
    private boolean visible = true;

    public MyService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("MYservice");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	new Thread(new LogRunnable(MyService.this)).start();
    	
        // START_STICKY: the system recreates the service after killing it and passes a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //当服务销毁时执行
        if(view!=null&&view.getParent()!=null){
            windowManager.removeView(view);
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onClick(View v) {
    }
}
