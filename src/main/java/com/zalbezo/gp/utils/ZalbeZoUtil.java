/*
 * Gathers unrelated helpers: input checks, query-string building, AES encryption through
 * AesCipher, reads of asset properties, manifest metadata and shared preferences, and launchers
 * for share sheets, store pages, Facebook pages and other apps. Instance methods are reached
 * through a lazily created singleton from getInstance, which clean resets; the instance itself
 * holds no state. Most failures are caught and printed, and the method then returns a default such
 * as an empty string, null or a preset value instead of throwing.
 */
package com.zalbezo.gp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SimpleDateFormat lint suppression covers getPayTime, which builds its formatter without a
 * Locale.
 */
@SuppressLint("SimpleDateFormat")
@SuppressWarnings("unused")
public class ZalbeZoUtil {
	
    private static ZalbeZoUtil instance;
    
    /**
     * Creation happens lazily, with a second check inside the class lock so two threads arriving
     * together do not both construct one.
     */
    public static ZalbeZoUtil getInstance(){
    	if(instance == null){//Single Checked  
            synchronized (ZalbeZoUtil.class) {  
                if(instance == null){//Double Checked  
                	instance = new ZalbeZoUtil();
                }  
            }  
        }
    	return instance;
    }
    private ZalbeZoUtil(){
    	
    }
    /**
     * Drops the shared instance, so the next getInstance builds a new one.
     */
    public void clean(){
    	instance = null;
	}
    
    private ZalbeZoUtil(Context context){
    	
    }

    /**
     * Discription:调用系统分享
     * 
     */
    public void shareTextImage(Context context, String shareChannelTitle,
            String shareTitle, String shareBody, String imagePath) {

        Intent share_intent = new Intent(Intent.ACTION_SEND);
        // A null or empty path gives plain text. Otherwise the image is attached only if the path
        // is an existing file; if it is not, no MIME type is set, though subject and text are
        // still added.
        if (imagePath == null || imagePath.equals("")) {
            share_intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imagePath);
            if (f != null && f.exists() && f.isFile()) {
                share_intent.setType("image/jpg");
                Uri u = Uri.fromFile(f);
                share_intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        share_intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        share_intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(share_intent,
                shareChannelTitle));// 自定义选择框的标题
    }

    /**
     * Reads the versionName of the app's own package and returns "" if the lookup throws.
     * Signatures are requested, but only the version name is used.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Discription:状态码非正确request返回值提示
     * 
     */
    private static void switchCode(String result, Context context) {
        // A null or empty result shows nothing; any other text is shown as a short toast.
        if (TextUtils.isEmpty(result))
            return;
        Toast.makeText(context, String.valueOf(result),
                Toast.LENGTH_SHORT).show();
    }

    public static boolean isMobile(String num) {
        // Exactly 11 digits and nothing else: "12345678901" passes, while "+12345678901" and
        // 10-digit strings fail. A null num throws.
        return num.matches("^\\d{11}$");
    }

    public static boolean isNullOrEmpty(String value) {
        // Whitespace-only counts as empty, so "  " gives true.
        return value == null || "".equals(value.trim());
    }

    public static boolean isNumeric(String str) {
        // matches() needs the whole string to fit [0-9]*. So "" gives true, "123" true, and "12a",
        // "-1" or "1.5" false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static boolean isEmail(String email) {
        Pattern pattern = Pattern
                .compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Example: {a=1, b=2} gives "?a=1&b=2" in the map's iteration order. Values are not
     * URL-encoded. An empty map gives "".
     */
    public static String encodeUrl(Map<String, String> param) {
        if (param == null) {
            return "";
        }
        // 将需要的参数存入一个String中
        StringBuilder sb = new StringBuilder();
        // Only the first pair gets the leading '?'. Every pair, the last included, gets a trailing
        // '&' that is removed below.
        boolean first = true;
        for (String key : param.keySet()) {
            if (first) {
                sb.append("?" + key + "=" + param.get(key) + "&");
                first = false;
            } else {
                sb.append(key + "=" + param.get(key) + "&");
            }
        }

        String paraStr = sb.toString();
        // The isEmpty check keeps substring from being called with length -1 on an empty map.
        return paraStr.isEmpty() ? "" : paraStr.substring(0, paraStr.length() - 1);
    }

    /**
     * Discription:请求参数及AKI入参转换
     * 
     */
    public static String spliceParam(Map<String, String> param) {
        String result = "";
        if (param == null) {
            return "";
        }

        // 将需要的参数存入一个String中
        StringBuilder sb = new StringBuilder();
        // Joins like encodeUrl without a leading '?', e.g. {a=1, b=2} becomes "a=1&b=2" before
        // encryption. A null map returns "" without encrypting.
        for (String key : param.keySet()) {
            sb.append(key + "=" + param.get(key) + "&");
        }

        String paraStr = sb.toString();
        String encode_data = paraStr.isEmpty() ? "" : paraStr.substring(0, paraStr.length() - 1);
        // If encryption throws, the initial "" is returned, so callers see an empty string instead
        // of an exception.
        try {
            result = new AesCipher().encrypt(encode_data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Discription:AES加密
     * 
     */
    public static String aesData(String param) {
        // Same fallback as spliceParam: "" whenever AesCipher throws.
        String result = "";
        try {
            result = new AesCipher().encrypt(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Discription:获取支付时间
     * 
     */
    public static String getPayTime(long millis) {
        // Uses the device's default time zone and locale; 0 ms in UTC gives "1970-01-01 00:00:00".
        // Each call builds its own formatter, so no formatter is shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return formatter.format(Long.valueOf(millis));
    }

    /**
     * Discription:通过key获取对应url
     * 
     */
    public static String getPropertiesURL(Context context, String key) {
        Properties properties = new Properties();
        String url = null;
        // Opens and parses assets/app.properties on every call. A missing file gives null through
        // the catch, a missing key gives null from getProperty, and try-with-resources closes the
        // stream either way.
        try (InputStream inputStream = context.getAssets().open("app.properties")) {
            properties.load(inputStream);
            url = properties.getProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Discription:通过包名获取AndroidMainfest中对应key value
     * 
     */
    public static String getDatainfo(Context content, String key) {
        // "egoogle" survives only when the package lookup throws. A key absent from the metadata
        // makes getString return null, not this default.
        String value = "egoogle";
        try {
            PackageManager pm = content.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(
                    content.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public void setAutoLoginStatus(Context context, boolean status) {
        // Stored as a boolean under the preference key "flag2".
        SharedPrefsUtil.put(context, "flag2", status);
    }

    public boolean goGooglePlay(Context context) {
        // The mark flag is written before the store is opened, so getMarkStatus turns true even if
        // no store page appears.
        setMarkStatus(context);
        return goGooglePlay(context, context.getPackageName());
    }

    private static void setMarkStatus(Context context) {
        // commit writes synchronously, so the flag is saved before the store intent starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(getPinfenSharedPreferencesKey(context), true)
                .commit();
    }

    public static boolean getMarkStatus(Activity activity) {
        String key = getPinfenSharedPreferencesKey(activity);
        return PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(key, false);
    }

    /**
     * Prefixes the package name, so package x.y uses key "pin_fen_x.y".
     */
    public static String getPinfenSharedPreferencesKey(Context context) {
        return "pin_fen_" + context.getPackageName();
    }

    /**
     * First tries the market URI limited to the Play Store package. If starting that throws, for
     * example because the store is absent, it opens the web details page without a package limit
     * and returns false even when that page opens. The fallback start is not inside the try.
     */
    public boolean goGooglePlay(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setPackage("com.android.vending");
        try {
            context.startActivity(goToMarket);
            return true;
        } catch (Exception e) {
            L.w(e.getMessage(), e);

            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + packageName)));
        }
        return false;
    }
    
    public void goOnestore(Context context){
    	// The store id comes from the string resource zalbezo_storeappid, appended to the URL
    	// unencoded.
    	String packageName = context.getResources().getString(MResource.getIdByName(context, "string", "zalbezo_storeappid"));
    	LogUtil.d(packageName);
    	context.startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://onesto.re/"+ packageName)));
    }

    public Intent getGooglePlayIntent(Context context) {
        // Queries the handlers of a market details URI and returns a bare intent carrying only the
        // Play Store package if that package is among them. The intent has no action or data.
        // Returns null otherwise or on any exception.
        Intent gpIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="));
        try {
            List<ResolveInfo> list = context.getPackageManager()
                    .queryIntentActivities(gpIntent, 0);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ResolveInfo resolveInfo = list.get(i);
                    if ("com.android.vending"
                            .equals(resolveInfo.activityInfo.packageName)) {
                        Intent gpRunIntent = new Intent();
                        gpRunIntent
                                .setPackage(resolveInfo.activityInfo.packageName);
                        return gpRunIntent;
                    }
                }

            }
        } catch (Exception e) {
            L.w("", e);
        }

        return null;
    }
    
    
    
    
    /**
     * True only when the preference "ip" holds exactly "1"; a missing key reads as "" and gives
     * false. The returned Boolean is never null.
     */
    public Boolean isOpenMorePay(Context context){
    	String ipType = (String) SharedPrefsUtil.get(context, "ip", "");
    	LogUtil.d("ipType＝＝＝＝＝＝＝"+ipType);
    	if("1".equals(ipType)){
    		return true;
    	}else{
    		return false;
    	}
    }

    /**
     * Same rule as isOpenMorePay, but reads the preference "localc".
     */
    public Boolean isTWDCurrency(Context context){
    	String CurrencyType = (String) SharedPrefsUtil.get(context, "localc", "");
    	LogUtil.d("CurrencyType＝＝＝＝＝＝＝"+CurrencyType);
    	if("1".equals(CurrencyType)){
    		return true;
    	}else{
    		return false;
    	}
    }

    /**
     * Discription:保存图片到本地
     * 
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(),
                "EyouPic");
        // mkdir creates only the EyouPic folder itself and expects external storage to already
        // exist.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names by current milliseconds, so two saves in the same millisecond write the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // Writes the JPEG at quality 100, then inserts it into MediaStore, then broadcasts a media
        // scan. A failure in one step is printed and the later steps still run.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
    }

    /**
     * Discription:保存分享 截屏下来的缓存图片到本地
     * 
     */
    public static void saveShareImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(),
                "sharePic");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The fixed name means each share save replaces the previous share.jpg on disk.
        String fileName = "share.jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
    }

    /**
     * 获得指定对象的屏幕快照
     * 
     */
    public static Bitmap getViewBitmap(View v) {
        // 配置预览截屏
        v.clearFocus();
        // Turns on caching and sets a transparent background for the capture, keeping the old
        // values so both can be restored on each return path.
        v.setPressed(false);
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);
        // A cache built with a non-zero background color is discarded so the rebuild uses the
        // transparent one.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        // 开始生成图像
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        // 处理空指针
        if (cacheBitmap == null) {
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);
            return null;
        }
        // The bitmap is copied before destroyDrawingCache, because destroying the cache recycles
        // the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * Encrypts with AesCipher and returns "" if that throws; dec below decrypts with the same
     * fallback.
     */
    private String aes(String key) {
        String result = "";
        try {
            result = new AesCipher().encrypt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String dec(String key) {
        String result = "";
        try {
            result = new AesCipher().decrypt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 跳社区
     */
    public void openFacebookApp(Context context, String facebookURL) {
    	// A null, empty or blank URL is replaced by a preset page URL.
    	if (isNullOrEmpty(facebookURL)) {
			facebookURL = "https://www.facebook.com/100000000000000/";
		}
		String fbPageID = splitUrl(context, facebookURL);
        try {
            // Looking up the Facebook app's versionCode also serves as the install check: if the
            // app is absent, NameNotFoundException opens the URL in a browser.
            int versionCode = context.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            LogUtil.d("versionCode"+versionCode);
            // Any non-empty result from splitUrl opens the page URI in the app. Otherwise versions
            // at or above the fixed code threshold get the app's web-view URI, and older ones get
            // the plain URL.
            if (!fbPageID.isEmpty()) {
				//使用FaceboobPageID
				Uri uri = Uri.parse("fb://page/" + fbPageID);
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}else{
				if(versionCode >= 3002850 && !facebookURL.isEmpty()){
					//open with modal-webview
                    Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookURL);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}else{
					//open with browser
                    Uri uri = Uri.parse(facebookURL);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
			}           
        } catch (PackageManager.NameNotFoundException e) {
            Uri uri = Uri.parse(facebookURL);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
	}
    
    /**
     * Get Facebook Fanpage ID in Url
     */
    public static String splitUrl(Context context,String url) {
		// A null context gives null, which callers must handle before using the result.
		if (context == null) {
			return null;
		}
		Log.d("Split string: ",url + " ");
		try {
			String[] strs = url.split(".com/");
			Log.d("Split string: ",strs[1] + " ");
			if (strs.length == 2) {
				return strs[1];
			} else {
				return url;
			}
		} catch (Exception e) {
			return url;
		}

	}
    
	public static String getCurrencyCode(String key) {
		String countryCode = "0";
		// Case-sensitive: only "TWD" maps to "2", and every other key maps to "0". A null key
		// throws.
		if (key.equals("TWD")) {
			countryCode = "2";
		} else {
			countryCode = "0";
		}
		return countryCode;
	}
	
	//检查应用是否安装
	public boolean isAppInstalled(Activity activity, String packageName){
		// This does more than check. A missing package opens its store page through goGooglePlay
		// and returns false. An installed one launches a fixed activity class name inside that
		// package and returns true; startActivity throws if that package has no such component.
		PackageInfo packageInfo;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e) {
			packageInfo = null;
            e.printStackTrace();
		}
		if(packageInfo == null){
			//未安装 跳转GP
			goGooglePlay(activity, packageName);
			return false;
		}else{
			//启动应用
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setComponent(new ComponentName(packageName, "com.ds.zalbezo.activity.Splanactivity"));
			activity.startActivity(resolveIntent);
			return true;
		}
	}
	
}
