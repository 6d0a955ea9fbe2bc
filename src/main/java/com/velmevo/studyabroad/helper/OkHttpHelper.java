/*
 * Loads images as Bitmaps through a lazily created shared instance and reports the outcome to a
 * NetworkHandler. Glide, bound to the application context, performs the load. The request is
 * started with submit(), so no view target is involved, and the returned future is not kept.
 * Exactly one of onSuccess or onError is called for each load.
 */
package com.velmevo.studyabroad.helper;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velmevo.studyabroad.App;

import okhttp3.OkHttpClient;

public class OkHttpHelper {
    private static OkHttpHelper instance;
    private OkHttpClient okHttpClient = null;
    private final static int FLAG_TWO = 2;
    private final static int FLAG_NEG_ONE = -1;
    private final static int FLAG_NEG_TWO = -2;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized OkHttpHelper getInstance() {
        if (instance == null) {
            instance = new OkHttpHelper();
        }
        return instance;
    }

    public void loadBitmap(String url,NetworkHandler<Bitmap> handler){
        Glide.with(App.Companion.getAppContext())
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Every failure is reported as error code 0, and the GlideException is not
                        // passed on.
                        handler.onError(0);
                        // Returning false lets Glide carry on with its default handling after the
                        // callback.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        handler.onSuccess(bitmap);
                        // Returning false here too keeps Glide's normal completion of the request.
                        return false;
                    }
                })
                .submit();
    }


}
