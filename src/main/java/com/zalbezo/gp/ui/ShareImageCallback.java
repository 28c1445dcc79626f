/*
 * Receives a downloaded share image as a Bitmap for FloatShareDialog. Both outcomes stop and hide
 * the owner's progress wheel when it exists. An error shows a network toast. A success saves the
 * bitmap to the gallery through ZalbeZoUtil and then starts sharing through
 * FloatShareDialog.shareContent.
 */
package com.zalbezo.gp.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

final class ShareImageCallback extends BitmapCallback
{
    ShareImageCallback(FloatShareDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onError(final Call call, final Exception ex, final int n) {
        // The progressWheel may be null, so the spinner is only stopped when it exists.
        if(this.owner.progressWheel!=null){
            this.owner.progressWheel.stopSpinning();
            this.owner.progressWheel.setVisibility(View.GONE);
        }
        Toast.makeText(this.owner.activity, MResource.getIdByName(this.owner.activity, "string", "network_error"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(final Bitmap bitmap, final int n) {
        if(this.owner.progressWheel!=null){
            this.owner.progressWheel.stopSpinning();
            this.owner.progressWheel.setVisibility(View.GONE);
        }
        // The image is written to the gallery before shareContent runs, so the saved picture is in
        // place when sharing starts.
        ZalbeZoUtil.getInstance().saveShareImageToGallery(this.owner.activity,bitmap);
        FloatShareDialog.shareContent(this.owner.activity,"share","share","","1");
    }

    final  FloatShareDialog owner;
}
