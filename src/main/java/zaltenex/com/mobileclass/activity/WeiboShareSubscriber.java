/*
 * Receives the bitmap loaded for a Weibo share on the main thread and passes it to
 * BrowseActivity.shareToWeibo; a failed load is logged and the unknown-share toast is shown.
 */
package zaltenex.com.mobileclass.activity;

import android.graphics.Bitmap;

import com.lorsato.utils.ToastUtil;
import com.yy.android.educommon.log.YLog;
import com.zaltenex.android.kaota.R;

import rx.Subscriber;

class WeiboShareSubscriber extends Subscriber {

  final ShareMenuSelectListener outer;

  WeiboShareSubscriber(ShareMenuSelectListener outer) {
    this.outer = outer;
  }

  public void shareBitmap(Bitmap shareBitmap) {
    this.outer.activity.shareToWeibo(shareBitmap);
  }

  @Override public void onCompleted() {
  }

  @Override public void onError(Throwable e) {
    YLog.error(this, e);
    ToastUtil.show(this.outer.activity.getApplicationContext(), R.string.share_unknown);
  }

  @Override public void onNext(Object o) {
    shareBitmap((Bitmap) o);
  }
}
