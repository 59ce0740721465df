/*
 * Loads the footer image of the study page from the first banner of a successful response, and
 * keeps that response on the fragment so the footer click can open the banner's url. A failed
 * response leaves fragment.homeBanner as it was.
 */
package zaltenex.com.mobileclass.frg;

import com.bumptech.glide.Glide;
import com.velrono.data.server.response.HomeBannerRes;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;

import rx.Subscriber;

class HomeBannerSubscriber extends Subscriber {
    final StudyFragment fragment;

    HomeBannerSubscriber(StudyFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleBanner(HomeBannerRes homeBannerRes) {
        if (homeBannerRes.isSuccessful()) {
            fragment.homeBanner = homeBannerRes;
            if (fragment.homeBanner.data != null && fragment.homeBanner.data.size() > 0) {
                // Only the first banner is used, and the same local image is shown while loading
                // and on failure.
                String path = fragment.homeBanner.data.get(0).path;

                // 加载图片
                Glide.with(fragment.getActivity()).load(path)
                        .placeholder(R.mipmap.shi_zi_li_liang)
                        .error(R.mipmap.shi_zi_li_liang)
                        .into(fragment.footerImage);
            }
        }
    }

    @Override
    public void onCompleted() {
        // The spinner stops only if stopRefreshing's flags allow it; onError does not stop it.
        fragment.stopRefreshing();
    }

    @Override
    public void onError(Throwable throwable) {
        YLog.error(this, throwable);
    }

    @Override
    public void onNext(Object o) {
        handleBanner((HomeBannerRes)o);
    }
}
