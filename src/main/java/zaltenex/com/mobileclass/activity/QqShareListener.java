/*
 * Receives the outcome of a QQ share that ShareMenuSelectListener starts through QQApi.shareToQq,
 * and reports it as a toast on the application context. A completed share also records the
 * News_Share_Succes event, the same event BrowseActivity records for a Weibo share.
 */
package zaltenex.com.mobileclass.activity;

import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import zaltenex.com.mobileclass.stat.StatAgent;

class QqShareListener implements IUiListener {

  final ShareMenuSelectListener outer;

  QqShareListener(ShareMenuSelectListener outer) {
    this.outer = outer;
  }

  @Override public void onCancel() {
    ToastUtil.show(
        outer.activity.getApplicationContext(),
        R.string.share_cancel);
  }



  @Override public void onError(UiError uiError) {
    ToastUtil.show(
        outer.activity.getApplicationContext(),
        R.string.share_unknown);
  }

  @Override public void onComplete(Object o) {
    StatAgent.onEvent(
        this.outer.activity.getApplicationContext(),
        "News_Share_Succes");
    ToastUtil.show(
        this.outer.activity.getApplicationContext(),
        R.string.share_success);
  }

}
