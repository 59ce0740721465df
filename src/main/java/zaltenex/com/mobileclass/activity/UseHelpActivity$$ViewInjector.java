/*
 * Connects UseHelpActivity's header views, WebView, error view and progress bar to its fields by
 * id. inject sets all eight fields, and reset clears them.
 */
package zaltenex.com.mobileclass.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.zaltenex.android.kaota.R;

public class UseHelpActivity$$ViewInjector {
    /**
     * Looks up each id under source; findRequiredView names the target field in its failure
     * message, and each view is cast to the field's declared type. All eight ids, including
     * llyt_error_page and progessbar, must exist in the inflated layout.
     */
    public static void inject(Finder finder, final zaltenex.com.mobileclass.activity.UseHelpActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_com_header_left, "field 'ivComHeaderLeft'");
        target.ivComHeaderLeft = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_com_header_tittle, "field 'tvComHeaderTittle'");
        target.tvComHeaderTittle = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_com_header_right, "field 'ivComHeaderRight'");
        target.ivComHeaderRight = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_com_header_right, "field 'tvComHeaderRight'");
        target.tvComHeaderRight = (TextView) view;
        view = finder.findRequiredView(source, R.id.rlyt_common_header, "field 'rlytCommonHeader'");
        target.rlytCommonHeader = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.mine_use_helper, "field 'mineUseHelper'");
        target.mineUseHelper = (WebView) view;
        view = finder.findRequiredView(source, R.id.llyt_error_page, "field 'emptyView'");
        target.emptyView = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.progessbar, "field 'progressBar'");
        target.progressBar = (ProgressBar) view;
    }

    /**
     * Sets every bound field to null so the activity no longer references its views; inject must
     * run again before any of them is used.
     */
    public static void reset(zaltenex.com.mobileclass.activity.UseHelpActivity target) {
        target.ivComHeaderLeft = null;
        target.tvComHeaderTittle = null;
        target.ivComHeaderRight = null;
        target.tvComHeaderRight = null;
        target.rlytCommonHeader = null;
        target.mineUseHelper = null;
        target.emptyView = null;
        target.progressBar = null;
    }
}
