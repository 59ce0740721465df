/*
 * ModelLoader that turns each GlideUrl into a new OkHttpStreamFetcher using the client from its
 * factory. The requested width and height are not used, so the same URL is always fetched in the
 * same way.
 */
package zaltenex.com.mobileclass.utils;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width,
                                                       int height) {
        return new OkHttpStreamFetcher(client, model);
    }
}
