/*
 * Login button of the dialog that CommonJSInterface.enterChannel shows to a signed-out user; it
 * opens LoginActivity from the bridge's activity.
 */
package zaltenex.com.mobileclass.activity;

import com.yy.android.educommon.widget.CommonDialog;

import zaltenex.com.mobileclass.LoginActivity;

class LoginDialogClickListener implements CommonDialog.OnButtonClickListener {
  final CommonJSInterface outer;

  LoginDialogClickListener(CommonJSInterface outer) {
    this.outer = outer;
  }

  @Override
  public void onButtonClick(CommonDialog dialog, int which) {
    outer.activity.startActivity(LoginActivity.createIntent(outer.activity,
        false));
  }

}
