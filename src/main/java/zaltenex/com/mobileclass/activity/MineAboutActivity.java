/*
 * Fills the about screen: the title bar's left button closes it, and two text views get format
 * strings filled with the app's version name and the service number.
 */
package zaltenex.com.mobileclass.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.android.educommon.utils.AppUtils;
import com.yy.android.educommon.widget.TitleBar;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.common.base.BaseActivity;

/**
 * 关于我们: the app's name, version and service number.
 */
public class MineAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mine_about);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view, TitleBar titleBar) {
                finish();
            }
        });
        TextView versionText = (TextView) findViewById(R.id.tv_about_version);
        // AppUtils.getVersionName supplies the single argument of the about_version format string.
        versionText.setText(getString(R.string.about_version, AppUtils.getVersionName(this)));
        TextView serviceText = (TextView) findViewById(R.id.tv_about_service);
        // The service number is itself a string resource, passed as the argument of the
        // about_service format.
        serviceText.setText(getString(R.string.about_service, getString(R.string.service_number)));
    }
}
