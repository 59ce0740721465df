/*
 * Handles the cart button that BrowseActivity.onCreate installs when the cart flag is set. A
 * signed-in user gets the cart page, built from the cart_url string with the token filled in and
 * loaded in the same WebView; otherwise the login screen opens.
 */
package zaltenex.com.mobileclass.activity;

import android.view.View;

import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.UserHelper;

class RightCartClickListener implements TitleBar.OnRightClickListener {

  final BrowseActivity activity;

  RightCartClickListener(BrowseActivity activity) {
    this.activity = activity;
  }

  @Override public void onRightClick(View rightView, TitleBar titleBar) {
    boolean isLogin = UserHelper.getUser().isLogin;
    if (isLogin) {
      String cartUrl =
          activity.getString(R.string.cart_url, UserHelper.getToken());
      this.activity.getWebView().loadUrl(cartUrl);
    } else {
      activity.startActivity(LoginActivity.createIntent(activity, false));
    }
  }

}
