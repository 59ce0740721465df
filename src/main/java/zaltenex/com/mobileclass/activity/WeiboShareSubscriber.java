package zaltenex.com.mobileclass.activity;

import android.graphics.Bitmap;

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
  }

  @Override public void onNext(Object o) {
    shareBitmap((Bitmap) o);
  }
}
