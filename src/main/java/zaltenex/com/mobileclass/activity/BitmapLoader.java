/*
 * Rx source that fetches one image by URL through Glide at 150 by 150 pixels, emits it once and
 * then completes; any exception is sent to onError instead.
 */
package zaltenex.com.mobileclass.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import rx.Observable;
import rx.Subscriber;

class BitmapLoader implements Observable.OnSubscribe {

  final BrowseActivity activity;
  final String url;

  BitmapLoader(BrowseActivity activity, String url) {
    this.activity = activity;
    this.url = url;
  }

  public void emitBitmap(Subscriber< ? super Bitmap> subscriber) {
    try {
      // get() blocks until the bitmap is ready, which is why every subscriber in
      // ShareMenuSelectListener runs this on the io scheduler.
      Bitmap bitmap = Glide.with(activity.getApplicationContext())
          .load(url)
          .asBitmap().into(
              150,
              150)
          .get();
      subscriber.onNext(bitmap);
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }

  @Override public void call(Object o) {
    this.emitBitmap((Subscriber< ? super Bitmap>) o);
  }

}
