/*
 * Turns a share menu choice, identified by its view id, into a share on the matching channel,
 * using the share fields BrowseActivity read from its intent. WeChat and Weibo need the image
 * itself, so they first fetch shareImageUrl through loadBitmap on the io scheduler and share on
 * the main thread. QQ and Qzone receive the image URL with their own result listeners, and the
 * more option opens the system chooser with plain text.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.share.QQApi;
import zaltenex.com.mobileclass.widget.ShareMenuWindow;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ShareMenuSelectListener implements ShareMenuWindow.OnShareMenuSelectListener {

  final BrowseActivity activity;

  ShareMenuSelectListener(BrowseActivity activity) {
    this.activity = activity;
  }

  @Override public void onShareMenuSelect(int shareType) {
    switch (shareType) {
      case R.id.share_friend_circle:
        // A Moments share sends only the title and URL with the image; if the image fails to load,
        // the unknown-share toast is shown and nothing is sent.
        activity.loadBitmap(activity.shareImageUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            ToastUtil.show(activity.getApplicationContext(), R.string.share_unknown);
          }

          @Override
          public void onNext(Object o) {
            activity.wxApi.shareToTimeline((Bitmap) o,
                activity.shareTitle, activity.shareUrl);
          }
        });
        break;
      case R.id.share_wechat:
        // A chat share also passes shareDesc, which onCreate defaults to shareTitle.
        activity.loadBitmap(activity.shareImageUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            ToastUtil.show(activity.getApplicationContext(), R.string.share_unknown);
          }

          @Override
          public void onNext(Object o) {
            activity.wxApi.shareToFriend((Bitmap) o,
                activity.shareTitle, activity.shareDesc, activity.shareUrl);
          }
        });
        break;
      case R.id.share_qq:
        QQApi.shareToQq(activity.tencent, activity, new QqShareListener(this),
            activity.shareTitle, activity.shareDesc, activity.shareUrl, activity.shareImageUrl);
        break;
      case R.id.share_more:
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_SEND);
        // The text is the title and URL joined by a space, so title T and URL U give T U.
        intent.putExtra(Intent.EXTRA_TEXT, activity.shareTitle + " " + activity.shareUrl);
        intent.setType("text/plain");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
        break;
      case R.id.share_qzone:
        QQApi.shareToQzone(activity.tencent, activity, new QzoneShareListener(this),
            activity.shareTitle, activity.shareDesc, activity.shareUrl, activity.shareImageUrl);
        break;
      case R.id.share_weibo:
        // This check runs before any download, so no image is fetched when Weibo is not installed.
        if (!activity.weiboApi.isWeiboAppInstalled()) {
          // 未安装微博客户端时提示用户
          ToastUtil.show(activity.getApplicationContext(), R.string.weibo_uninstall);
        } else {
          activity.loadBitmap(activity.shareImageUrl).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new WeiboShareSubscriber(this));
        }
        break;
    }
  }

}
