/*
 * Loads a URL's image into the view through OkGo, optionally keeping the downloaded bytes in the
 * app's cache directory. setImageURL names the cache file from the URL's hash and decodes that
 * file directly when caching is on and the file exists. Otherwise it downloads the image.
 * convertSuccess writes the bytes to the cache and decodes them off the main thread, and onSuccess
 * sets the bitmap on the main thread.
 */
package com.zallavia.fastphoto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

/** An ImageView that shows an image from a URL, kept in the cache folder when isUseCache is set. */
public class NetImageView extends ImageView {

    /**
     * Read on every call and read again when the response arrives, so set it before calling
     * setImageURL.
     */
    public boolean isUseCache;

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(String url) {
        // The name depends only on the URL's hashCode in hex, so the same URL always maps to the
        // same cache file.
        final File cached = new File(getContext().getCacheDir(), Integer.toHexString(url.hashCode()));
        if (isUseCache && cached.exists()) {
            setImageBitmap(BitmapFactory.decodeFile(cached.getPath()));
            return;
        }
        OkGo.get(url).tag(this).execute(new AbsCallback<Bitmap>() {
            @Override
            public Bitmap convertSuccess(Response response) throws Exception {
                byte[] bytes = response.body().bytes();
                // The bytes are written before they are decoded, so the file is kept even when the
                // bytes do not decode.
                if (isUseCache) {
                    try (OutputStream out = new FileOutputStream(cached)) {
                        out.write(bytes);
                    }
                }
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }

            @Override
            public void onSuccess(Bitmap bitmap, Call call, Response response) {
                setImageBitmap(bitmap);
            }
        });
    }
}
