/*
 * Receives the result of an ad page URL request, stores a non-empty URL in PrefStore and then
 * tells the activity the request is finished.
 */
package zaltenex.com.mobileclass;

import android.text.TextUtils;

import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.storage.PrefStore;

import rx.Subscriber;

class HomeActivity$9 extends Subscriber {
	final HomeActivity activity;

	HomeActivity$9(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		YLog.exception(this, e);
		this.activity.onAdPageUrlRequestFinished();
	}

	@Override
	public void onNext(Object o) {
		this.handleAdPageUrl((String) o);
	}

	public void handleAdPageUrl(String adPageUrl) {
		if(!TextUtils.isEmpty(adPageUrl)) {
			YLog.info(this, "adPageUrl: " + adPageUrl);
			PrefStore.getInstance().setAdPageUrl(adPageUrl);
		}

		// Runs for an empty URL too, so the activity proceeds either way; a stream that completes
		// without any onNext never reaches this call.
		this.activity.onAdPageUrlRequestFinished();
	}
}
