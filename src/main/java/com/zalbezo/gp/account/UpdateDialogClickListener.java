package com.zalbezo.gp.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nostra13.universalimageloader.utils.L;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener{
	
    private final UpdateCheckCallback parent;
    private final String url;

	UpdateDialogClickListener(UpdateCheckCallback parent, String url){
		this.parent = parent;
		this.url = url;
	}

    @Override
	public final void onClick(final DialogInterface dialogInterface, final int i){
		Intent intent;
		if(url.startsWith("http://") || url.startsWith("https://")){
			intent = new Intent("android.intent.action.VIEW",
				Uri.parse(url));
			parent.context.startActivity(intent);
			return;
		}
		final Uri uri = Uri.parse(new StringBuilder()
			.append("market://details?id=").append(url).toString());
		intent = new Intent("android.intent.action.VIEW", uri);
		// setPackage limits the intent to the Play Store app. If it can't start, the exception is
		// logged and the same id is added to the Play Store web address instead.
		intent.setPackage("com.android.vending");
		try{
			parent.context.startActivity(intent);
			return;
		}catch(Exception e){
			L.w(e.getMessage(), e);
			parent.context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id="
					+ url)));
		}

	}

}
