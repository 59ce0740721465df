/*
 * Shows the load-more footer of a pull-to-refresh list in one of three looks: a spinner with
 * "加载中...", a "没有啦！" message, or a "点击重新加载" tap-to-retry message. It starts hidden on a light grey
 * background, and PtrDefaultHandler.checkCanDoLoadMore is what makes it visible. The owner
 * switches looks through startLoading, resetLoading, showNoMore and showRetry.
 */
package zaltenex.com.mobileclass.common.ui.ptr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

public class PtrDefaultFooter extends RelativeLayout implements View.OnClickListener, PtuUIHandler {

    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView textView;
    private PtrFrameLayout frameLayout;

    public PtrDefaultFooter(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ptr_default_footer, this);
        imageView = (ImageView) findViewById(R.id.upload_default);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        textView = (TextView) findViewById(R.id.tv_refresh);
        this.setBackgroundColor(getResources().getColor(R.color.common_white_grey_bg_f5f5f5));
        // Stays hidden until a handler finds the list short of its last item.
        this.setVisibility(GONE);
    }

    private void showLoading() {
        imageView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        textView.setText("加载中...");
        // Clears the click listener, so a tap while loading does not call performLoadMore again.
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
        // Only this state installs the tap listener, and onClick needs setPtrFrameLayout to have
        // been called before any tap.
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
        frameLayout.performLoadMore();
        showLoading();
    }

    public void setPtrFrameLayout(PtrFrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }
}
