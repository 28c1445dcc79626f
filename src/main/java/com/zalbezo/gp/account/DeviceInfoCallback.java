package com.zalbezo.gp.account;

import com.zalbezo.gp.utils.HttpCallback;

import okhttp3.Call;

/**
 * Both outcomes are ignored, so the device upload has no reply handling.
 */
final class DeviceInfoCallback implements HttpCallback{
	
	private final DeviceInfoTask task;

    DeviceInfoCallback(DeviceInfoTask task){
       this.task = task;
    }
    
	@Override
	public final void onFailure(final Call call, final Exception e, final int i){}

	@Override
	public final void onSuccess(final String response){}

}
