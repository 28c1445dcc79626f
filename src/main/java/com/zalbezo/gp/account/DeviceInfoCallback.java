package com.zalbezo.gp.account;

import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import okhttp3.Call;

/**
 * A reply is ignored. A failed upload clears the stored MAC, so the next DeviceInfoTask run sends
 * the device info again.
 */
final class DeviceInfoCallback implements HttpCallback{
	
	private final DeviceInfoTask task;

    DeviceInfoCallback(DeviceInfoTask task){
       this.task = task;
    }
    
	@Override
	public final void onFailure(final Call call, final Exception e, final int i){
		SharedPrefsUtil.put(task.context, "android_mac_address", "");
	}

	@Override
	public final void onSuccess(final String response){}

}
