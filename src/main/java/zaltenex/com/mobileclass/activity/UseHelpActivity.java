/*
 * Shows a web page chosen by the integer "type" extra. Type 1 loads the help URL from string
 * resources with a "Settings" back label. Type 2 loads the user agreement with a "Register" back
 * label. pageType is read from the intent before setupHeader and the load choice, since both
 * branch on it. Links stay inside the WebView, a progress bar tracks loading, and the back key
 * walks the WebView history before leaving. Without a connection, the WebView is hidden and the
 * error view is shown.
 */
package zaltenex.com.mobileclass.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorsato.phone.Network;

import zaltenex.com.mobileclass.common.base.BaseActivity;

/**
 *
 * 使用帮助／用户协议
 */
public class UseHelpActivity extends BaseActivity implements View.OnClickListener {
     @InjectView(com.zaltenex.android.kaota.R.id.iv_com_header_left)
     TextView ivComHeaderLeft;
     @InjectView(com.zaltenex.android.kaota.R.id.tv_com_header_tittle)
     TextView tvComHeaderTittle;
     @InjectView(com.zaltenex.android.kaota.R.id.iv_com_header_right)
     ImageView ivComHeaderRight;
     @InjectView(com.zaltenex.android.kaota.R.id.tv_com_header_right)
     TextView tvComHeaderRight;
     @InjectView(com.zaltenex.android.kaota.R.id.rlyt_common_header)
     RelativeLayout rlytCommonHeader;
     @InjectView(com.zaltenex.android.kaota.R.id.mine_use_helper)
     WebView mineUseHelper;
     @InjectView(com.zaltenex.android.kaota.R.id.llyt_error_page)
     LinearLayout emptyView;

     @InjectView(com.zaltenex.android.kaota.R.id.progessbar)
     ProgressBar progressBar;

     /**
      * Stays 0 when the extra is missing; any value other than 1 or 2 keeps the layout's header
      * text and loads no page.
      */
     private int pageType = 0;

     private void setupHeader (){
          if (1 == pageType) {
               ivComHeaderLeft.setText("设置");
               tvComHeaderTittle.setText("使用帮助");
          } else if (2 == pageType) {
               ivComHeaderLeft.setText("注册");
               tvComHeaderTittle.setText("用户协议");
          }

          // Only the left header view gets a click listener, and onClick handles only its id,
          // closing the screen.
          ivComHeaderLeft.setOnClickListener(this);
     }

     @Override
     public void onClick(View v) {
          switch (v.getId()){
               case com.zaltenex.android.kaota.R.id.iv_com_header_left:
                    finish();
                    break;

          }
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(com.zaltenex.android.kaota.R.layout.act_use_help);

          ButterKnife.inject(this);

          pageType = getIntent().getIntExtra("type", 0);

          setupHeader();

          // Loading every clicked link in this same view and returning true keeps navigation in
          // the app, which is what gives onKeyDown a history to go back through.
          mineUseHelper.setWebViewClient(new WebViewClient(){
               @Override
               public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
               }
          });

          // The bar is made visible on every progress update and hidden once progress reaches 100,
          // so each new page load shows it again.
          mineUseHelper.setWebChromeClient(new WebChromeClient(){
               @Override
               public void onProgressChanged(WebView view, int newProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    if (newProgress >= 100)
                         progressBar.setVisibility(View.GONE);
               }
          });

          // The page choice depends on connectivity only at creation time; when offline, neither
          // URL is requested.
          if (Network.isConnected(this)) {
               if (1 == pageType)
                    mineUseHelper.loadUrl(getString(com.zaltenex.android.kaota.R.string.setup_help_url_string));
               else if (2 == pageType)
                    mineUseHelper.loadUrl("http://www.company.example/aboutus/useragreement.html");
          } else {
               mineUseHelper.setVisibility(View.GONE);
               emptyView.setVisibility(View.VISIBLE);
          }

          mineUseHelper.getSettings().setDefaultTextEncodingName("utf-8");
          mineUseHelper.getSettings().setJavaScriptEnabled(true);
          mineUseHelper.getSettings().setBuiltInZoomControls(true);
          mineUseHelper.getSettings().setSupportZoom(true);

     }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
          // Back first steps through the WebView's own history; only when there is none does the
          // key reach the default handling and close the activity.
          if(keyCode == KeyEvent.KEYCODE_BACK && mineUseHelper.canGoBack()) {
               mineUseHelper.goBack();
               return true;
          }
          return super.onKeyDown(keyCode, event);
     }
}
