/*
 * Builds the page views for the article list's looping banner pager. Each Banner becomes a
 * center-cropped ImageView that is added to the pager container and returned. The fragment creates
 * the adapter over its own banner list and toggles showPlaceholder before refreshing. Pages built
 * while that flag is true show a bundled default image, and pages built afterwards load
 * banner.path through Glide. Tapping a page opens the banner's url according to its redirect type.
 */
package zaltenex.com.mobileclass.frg;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velrono.data.server.entity.Banner;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.utils.IntentUtils;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.stat.StatAgent;
import zaltenex.com.mobileclass.ui.widget.LoopPagerAdapter;
import zaltenex.com.mobileclass.utils.ActUtils;

import java.util.ArrayList;
import java.util.List;

class ArticlesFragment$ImgPagerAdapter extends LoopPagerAdapter<Banner> {

    private List<Banner> banners = new ArrayList<Banner>();
    /**
     * When true, new pages show R.mipmap.banner_default instead of loading banner.path. It is read
     * as each page is created, so changing it only affects pages built afterwards.
     */
    private boolean showPlaceholder;
    final ArticlesFragment fragment;

    /**
     * Hands data itself to the superclass. The fragment later clears and refills that same list
     * before calling notifyDataSetChanged.
     */
    public ArticlesFragment$ImgPagerAdapter(ArticlesFragment fragment, List<Banner> data, boolean showPlaceholder) {
        super(fragment.getActivity(), data, null);
        this.fragment = fragment;
        this.showPlaceholder = showPlaceholder;
        if (data != null) {
            banners.addAll(data);
        }
    }

    @Override
    protected Object createBannerView(ViewGroup container, int position, final Banner banner) {
        ImageView imageView = new ImageView(fragment.getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A tap does nothing when banner.url is empty. Otherwise it records the News_Banner event
        // and then routes on redirectType.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(banner.url)) {
                    StatAgent.onEvent(fragment.getActivity().getApplicationContext(), "News_Banner");
                    if (TextUtils.isEmpty(banner.url)) {
                        YLog.warn(this, "banner url is empty");
                    } else {
                        switch (banner.redirectType) {
                            case 1: // 跳转至一般内部跳转
                                String url = banner.url;
                                // The login token is appended only when the token is non-empty and
                                // UserHelper.isOwnHost accepts the url. It is joined with & when
                                // the url already has a query, e.g. a/b?x=1 becomes
                                // a/b?x=1&token=T, while a/b becomes a/b?token=T.
                                if (!TextUtils.isEmpty(UserHelper.getToken()) && UserHelper.isOwnHost(url)) {
                                    if (banner.url.contains("?")) {
                                        url += "&token=" + UserHelper.getToken();
                                    } else {
                                        url += "?token=" + UserHelper.getToken();
                                    }
                                }
                                ActUtils.startBrowse(fragment.getActivity(), false, url, R.anim.exit_by_alpha, R.anim.enter_from_centre);
                                break;
                            case 2: // 跳转至匹配APP内部跳转
                                IntentUtils.openUrl(fragment.getActivity(), banner.url);
                                break;
                            default:
                                YLog.warn(this, "unknown redirect type: %d ", banner.redirectType);
                                break;
                        }
                    }
                }
            }
        });
        // In Glide mode the same default image is the error fallback, so a failed load of
        // banner.path still shows the default picture rather than an empty view.
        if (showPlaceholder) {
            imageView.setImageResource(R.mipmap.banner_default);
        } else {
            Glide.with(fragment.getActivity())
                    .load(banner.path)
                    .error(R.mipmap.banner_default)
                    .into(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    /**
     * Has no effect on pages that already exist. Callers must call notifyDataSetChanged afterwards
     * so rebuilt pages pick up the new mode, as showBanners does.
     */
    public void setShowPlaceholder(boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
    }
}
