/*
 * Placeholder panel that starts hidden and switches between an error state and an empty state,
 * using the same image and text. setOnClickListener only stores the listener. showError then
 * places it on the inner area, so only the error state takes taps.
 */
package zaltenex.com.mobileclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

public class DataFailedView extends FrameLayout {
    private View emptyView;
    private ImageView errorImage;
    private TextView descText;
    private OnClickListener clickListener = null;
    public DataFailedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DataFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View internalView =  LayoutInflater.from(getContext()).inflate(R.layout.layout_data_failed, null);
        emptyView = internalView.findViewById(R.id.rl_no_data);
        errorImage = (ImageView) internalView.findViewById(R.id.iv_error_page);
        descText = (TextView) internalView.findViewById(R.id.tv_error_page_desc);
        addView(internalView);
        setVisibility(GONE);
    }

    public DataFailedView(Context context) {
        super(context);
        init();
    }

    public void showError() {
        this.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.mipmap.icon_warn_error);
        descText.setText("获取失败，点击重试");
        // The stored listener is read here, so it must be set before showError for the retry tap
        // to work.
        emptyView.setOnClickListener(clickListener);
    }

    public void showEmpty(String desc) {
        this.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.mipmap.icon_empty_data);
        descText.setText(desc);
        // Removes any retry listener that an earlier showError attached.
        emptyView.setOnClickListener(null);
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }
}
