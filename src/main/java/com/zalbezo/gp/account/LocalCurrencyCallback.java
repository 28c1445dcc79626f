/*
 * Stores the server's currency mode under "localc". With Status "1", a Code of "0", "1" or "2" is
 * copied as is; Status "0" stores "1". Any other Status or Code, a failed request or an unreadable
 * reply leaves the stored value as it was.
 */
package com.zalbezo.gp.account;

import android.content.Context;

import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class LocalCurrencyCallback implements HttpCallback{

	private final AccountManager owner;
	private final Context context;

    LocalCurrencyCallback(AccountManager owner, Context context){
       this.owner = owner;
       this.context = context;
    }

	@Override
	public final void onFailure(final Call call, final Exception e, final int i){
		LogUtil.i("获取getlocalcurrency失败" + e.getMessage());
	}

	@Override
	public final void onSuccess(final String response){
		LogUtil.i("货币类型接口： " + response);
		try{
			final JSONObject json = new JSONObject(response);
			final String status = json.optString("Status");
			// Example: Status "1" with Code "3" matches no branch and writes nothing.
			if("1".equals(status)){
				final String code = json.optString("Code");
				if("1".equals(code)){
					SharedPrefsUtil.put(context, "localc", "1");
				}else if("2".equals(code)){
					SharedPrefsUtil.put(context, "localc", "2");
				}else if("0".equals(code)){
					SharedPrefsUtil.put(context, "localc", "0");
				}
			}else if("0".equals(status)){
				SharedPrefsUtil.put(context, "localc", "1");
				LogUtil.i("检测不到local失败 ");
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

}
