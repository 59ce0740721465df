/*
 * Looks up its child views once inflation finishes and then only toggles their visibility or text,
 * so no method may run before onFinishInflate. The tips don't hide one another, except that the
 * no-network view hides the loading view, so several can be up at once; isShowing is true while
 * any of the four is visible.
 */
package io.vov.vitamio.caidao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.vov.vitamio.R;
import io.vov.vitamio.utils.StringUtils;

/**
 * The tips in the middle of the video: loading (with the buffered percentage), no network (with a
 * retry button), the download result and the target time of a seek.
 */
public class ControllerTipsView extends RelativeLayout {
    private View loadingView;
    private TextView loadingText;
    private View noNetView;
    private View retryButton;
    private TextView downloadTips;
    private TextView adjustText;

    public ControllerTipsView(Context context) {
        super(context);
    }

    public ControllerTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControllerTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = findViewById(R.id.llyt_tips_loading);
        loadingText = (TextView) findViewById(R.id.tv_tips_loading);
        noNetView = findViewById(R.id.llyt_tips_no_net);
        retryButton = findViewById(R.id.btn_tips_retry);
        downloadTips = (TextView) findViewById(R.id.tv_tips_download);
        adjustText = (TextView) findViewById(R.id.tv_tips_adjust);
    }

    public boolean isShowing() {
        return loadingView.getVisibility() == VISIBLE || noNetView.getVisibility() == VISIBLE
                || downloadTips.getVisibility() == VISIBLE || adjustText.getVisibility() == VISIBLE;
    }

    public void showLoadingView() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoadingView() {
        loadingView.setVisibility(GONE);
    }

    public void setLoading(int percent) {
        // Only sets the text, with percent as the string's format argument; showLoadingView makes
        // it visible.
        loadingText.setText(getContext().getString(R.string.video_tips_loading, percent));
    }

    public void setInitializing() {
        loadingText.setText(R.string.video_tips_initializing);
    }

    public void showNoNetView() {
        // Loading is hidden first so the two don't overlap.
        hideLoadingView();
        noNetView.setVisibility(VISIBLE);
    }

    public void hideNoNetView() {
        noNetView.setVisibility(GONE);
    }

    public void setOnNetDisconnectListener(OnNoNetClickListener listener) {
        // The listener is itself a View.OnClickListener, so it goes straight onto the retry
        // button.
        retryButton.setOnClickListener(listener);
    }

    public void setDownloadTips(String title, String message) {
        // Title and message are joined with no separator, and the tip shows at once.
        downloadTips.setText(title + message);
        downloadTips.setVisibility(VISIBLE);
    }

    public void hideDownloadTips() {
        downloadTips.setVisibility(GONE);
    }

    public void showAdjustView() {
        adjustText.setVisibility(VISIBLE);
    }

    public void hideAdjustView() {
        adjustText.setVisibility(GONE);
    }

    public void adjustProgress(long position, long duration) {
        // Both values are in milliseconds, each formatted by StringUtils.generateTime and joined
        // by a slash; visibility is left to showAdjustView.
        adjustText.setText(StringUtils.generateTime(position) + "/" + StringUtils.generateTime(duration));
    }

    /**
     * The retry button's listener.
     */
    public interface OnNoNetClickListener extends View.OnClickListener {
    }
}
