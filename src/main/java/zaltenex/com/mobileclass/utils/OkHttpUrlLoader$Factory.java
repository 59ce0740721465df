/*
 * Glide ModelLoaderFactory that gives every loader it builds the same OkHttpClient. That client is
 * either the one passed to the constructor or a shared client created lazily on first use.
 */
package zaltenex.com.mobileclass.utils;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;

public class OkHttpUrlLoader$Factory implements ModelLoaderFactory<GlideUrl,
        InputStream> {
    /**
     * volatile, so the double-checked lock in getSharedClient hands other threads a fully built
     * client.
     */
    private static volatile OkHttpClient sharedClient;
    private OkHttpClient client;

    public OkHttpUrlLoader$Factory() {
        this(getSharedClient());
    }

    public OkHttpUrlLoader$Factory(OkHttpClient client) {
        this.client = client;
    }


    private static OkHttpClient getSharedClient() {
        if (sharedClient == null) {
            synchronized (OkHttpUrlLoader$Factory.class) {
                // Checked again inside the lock, because another thread may have created the
                // client while this one was waiting.
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient();
                }
            }
        }
        return sharedClient;
    }

    @Override
    public ModelLoader<GlideUrl, InputStream> build(Context context,
                                                    GenericLoaderFactory factories) {
        // Each call makes a new OkHttpUrlLoader, but all of them share this factory's client.
        return new OkHttpUrlLoader(client);
    }

    @Override
    public void teardown() {
    }
}
