// Stand-in for okhttputils (com.zhy.http.okhttp.callback.BitmapCallback): the reply body decoded as
// a picture; a body that is no picture goes to onError.
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {
    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        if (bitmap == null) {
            throw new IOException("the reply is not a picture");
        }
        return bitmap;
    }
}
