/*
 * Glide module that makes Glide fetch GlideUrl images as InputStreams through the OkHttpClient
 * from OkHttpHelper. It does this by registering an OkHttpUrlLoader$Factory; builder options are
 * left unchanged.
 */
package zaltenex.com.mobileclass.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.zaltenex.android.hqdns.OkHttpHelper;

import java.io.InputStream;

public class OkHttpGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader$Factory(OkHttpHelper
                .getClient()));
    }
}
