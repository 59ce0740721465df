/*
 * Turns a header title and its arrow icon into a Checkable switch for a FilterView. Checking shows
 * the filter content with the checked arrow, and unchecking hides it with the normal arrow.
 * bindFilterView must run before setChecked or toggle is called while enabled.
 * setTitleEnabled(false) hides the arrow and turns every checked-state call into a no-op.
 */
package zaltenex.com.mobileclass.common.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

public class CheckTitle implements Checkable {
    private boolean checked;
    private TextView titleView;
    private ImageView arrowView;
    private FilterView filterView;
    private Context context;
    private boolean enabled = true;

    public CheckTitle(Context context, TextView titleView, ImageView arrowView) {
        // Both views are required; if either is null, construction throws.
        if (arrowView == null || titleView == null) {
            throw new RuntimeException("cant null");
        }
        this.titleView = titleView;
        this.arrowView = arrowView;
        this.context = context;
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void bindFilterView(FilterView view) {
        this.filterView = view;
        // Replaces any start listener already on the FilterView with one that ignores both events.
        filterView.setOnAnimationStartListener(new FilterView.OnAnimationStartListener() {
            @Override
            public void onShowStart(View contentView) {
            }

            @Override
            public void onHideStart(View contentView) {
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            arrowView.setVisibility(View.VISIBLE);
            titleView.setTextColor(context.getResources().getColor(R.color.common_white));
        } else {
            arrowView.setVisibility(View.GONE);
            titleView.setTextColor(context.getResources().getColor(R.color.selector_common_header_txt_pressed));
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // While disabled the call is ignored and checked keeps its old value.
        if (enabled) {
            if (filterView == null) {
                throw new RuntimeException("cant null");
            } else if (checked) {
                this.checked = true;
                arrowView.setImageResource(R.mipmap.icon_study_frg_title_arrow_checked);
                filterView.showContent();
            } else {
                this.checked = false;
                arrowView.setImageResource(R.mipmap.icon_study_frg_title_arrow_normal);
                filterView.hideContent();
            }
        }
    }

    @Override
    public void toggle() {
        if (enabled) {
            // Needs a bound FilterView, like setChecked. Taps during a running show or hide
            // animation are dropped, so the checked state and the content stay in step.
            if (!filterView.isAnimating()) {
                setChecked(!checked);
            }
        }
    }
}
