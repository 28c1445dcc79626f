/*
 * Collects device identifiers on demand: the advertising id, the telephony device id, the Android
 * ID, the Wi-Fi MAC and the OS release. When the device id and MAC both equal the copies saved by
 * an earlier run, it only stores the username and the AccountManager-encoded password and stops.
 * Otherwise it saves each non-null value in shared preferences, adds it to the request parameters
 * and posts them to the server's device-info page. A failed post goes to DeviceInfoCallback, which
 * clears the saved MAC so that the next run posts again.
 */
package com.zalbezo.gp.account;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalbezo.gp.utils.HttpUtils;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;

final class DeviceInfoTask implements Runnable{
	
	private final AccountManager owner;
	final Context context;
	private final String username;
	private final String password;
    private final String userId;
    private final String gameId;

    DeviceInfoTask(AccountManager owner, Context context, String username, String password, String userId, String gameId){
       this.owner = owner;
       this.context = context;
       this.username = username;
       this.password = password;
       this.userId = userId;
       this.gameId = gameId;
    }
    
    @Override
	public final void run(){
	   AdvertisingIdClient.Info advertisingIdInfo = null;
	   try{
		   // The Play services call must not run on the main thread. Any of the four caught
		   // exceptions leaves advertisingIdInfo null, and the advertising id is then left out of
		   // params.
		   advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
	   }catch(IllegalStateException e){
		   e.printStackTrace();
	   }catch(GooglePlayServicesRepairableException e){
		   e.printStackTrace();
	   }catch(IOException e){
		   e.printStackTrace();
	   }catch(GooglePlayServicesNotAvailableException e){
		   e.printStackTrace();
	   }
	   final TelephonyManager telephonyManager = (TelephonyManager) 
	    		context.getSystemService(Context.TELEPHONY_SERVICE);
	   final PackageManager packageManager = context.getPackageManager();
	   String deviceId = "";
	   // Without the permission deviceId stays "".
	   boolean hasPermission = packageManager.checkPermission(
	    		Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	   if(hasPermission){
		    // getDeviceId can return null. savedDeviceId is never null, so equals(null) is false
		    // and the run goes on to post.
		    deviceId = telephonyManager.getDeviceId();
	   }
       final WifiManager wifiManager = (WifiManager) context
		    		.getSystemService(Context.WIFI_SERVICE);
	   final String androidId = Settings.Secure.getString(context.getContentResolver(), 
           		Settings.Secure.ANDROID_ID);
	   // A null MAC also fails the comparison below, so the run posts without a MAC entry.
	   final String macAddress = wifiManager.getConnectionInfo().getMacAddress();
       final String osVersion = Build.VERSION.RELEASE;
       final String savedDeviceId = (String) SharedPrefsUtil.get(context, "android_device_id", "");
       // Example: on the first run the saved id is "". Without the permission, deviceId is also
       // "", so the match then rests on the MAC alone: a saved "" against a real MAC fails, and
       // the run posts.
       if(savedDeviceId.equals(deviceId)){
    	   String mac = (String) SharedPrefsUtil.get(context, "android_mac_address", "");
	       if(mac.equals(macAddress)){
	       		SharedPrefsUtil.put(context, "username", username);
	            SharedPrefsUtil.put(context, "password", AccountManager.encodePassword(password));
	            return;
	       }
       }
       // Each value is sent and saved only when non-null, so a null value keeps its older saved
       // copy. A null deviceId, for example, leaves android_device_id unchanged and makes the next
       // run post again.
       final HashMap<String, String> params = new HashMap<>();
	   if(advertisingIdInfo != null){
		   final String advertisingId = advertisingIdInfo.getId();
           if(advertisingId != null){
	            params.put("android_advertising_id", advertisingId);
	            SharedPrefsUtil.put(context, "android_advertising_id", advertisingId);
           }
       }
       if(deviceId != null){
        	params.put("android_device_id", deviceId);
        	SharedPrefsUtil.put(context, "android_device_id", deviceId);
        }
       if(androidId != null){
        	params.put("android_android_id", androidId);
        	SharedPrefsUtil.put(context, "android_android_id", androidId);
        }
       if(macAddress != null){
    	    params.put("android_mac_address", macAddress);
            SharedPrefsUtil.put(context, "android_mac_address", macAddress);
       }
       if(username != null){
	            params.put("username", username);
	            SharedPrefsUtil.put(context, "username", username);
       }
       if(userId != null){
	            params.put("userid", userId);
	            SharedPrefsUtil.put(context, "userid", userId);
       }
       if(gameId != null){
        	params.put("gameid", gameId);
        	SharedPrefsUtil.put(context, "gameid", gameId);
       }
       // devicetype is always sent, with a fixed value, and is not stored.
       params.put("devicetype", "2");
       if(osVersion != null){
        	params.put("version", osVersion);
        	SharedPrefsUtil.put(context, "version", osVersion);
       }
       // On this path too, the password is stored before the post, whether or not the post
       // succeeds.
       SharedPrefsUtil.put(context, "password", AccountManager.encodePassword(password));
       LogUtil.d("TELPHONE_INFO=========" + params);
       // Values are stored before this post. If it fails, DeviceInfoCallback clears the stored MAC,
       // so the next run no longer matches and sends again.
       HttpUtils.postRequestWithParams(
		            ServerConfig.getInstance(context).baseUrl 
		            + ServerConfig.getInstance(context).pushHdInfoPage,
		            params, new DeviceInfoCallback(this));
	}

}
