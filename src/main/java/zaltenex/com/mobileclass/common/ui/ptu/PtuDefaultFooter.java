/*
 * Shows the load-more row at the end of a PtuFrameLayout's RecyclerView, switching between
 * loading, no-more and tap-to-retry looks. PtuFrameLayout binds it while scrolling and calls
 * resetLoading from performLoadMore. onLoadMoreComplete then calls startLoading, showRetry or
 * showNoMore. Unlike PtrDefaultFooter, it is not hidden or tinted at construction; PtuFrameLayout
 * makes it visible when binding it.
 */
package zaltenex.com.mobileclass.common.ui.ptu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.common.ui.ptr.PtuUIHandler;

public class PtuDefaultFooter extends RelativeLayout implements View.OnClickListener, PtuUIHandler {

    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView textView;
    private PtuFrameLayout frameLayout;

    protected PtuDefaultFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ptr_default_footer, this);
        imageView = (ImageView) findViewById(R.id.upload_default);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        textView = (TextView) findViewById(R.id.tv_refresh);
    }

    private void showLoading() {
        imageView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        textView.setText("加载中...");
        // Taps are ignored while loading.
        setOnClickListener(null);
    }

    public void showNoMore() {
        imageView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText("没有啦！");
    }

    public void showRetry() {
        imageView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText("点击重新加载");
        // Only the retry state listens for taps, and a tap is how loading restarts after code 1.
        setOnClickListener(this);
    }

    public void resetLoading() {
        setOnClickListener(null);
        showLoading();
    }

    public void startLoading() {
        showLoading();
    }

    @Override
    public void onClick(View v) {
        // setPtuFrameLayout must have been called first. performLoadMore already resets this
        // footer, and showLoading repeats that.
        frameLayout.performLoadMore();
        showLoading();
    }

    public void setPtuFrameLayout(PtuFrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }
}
