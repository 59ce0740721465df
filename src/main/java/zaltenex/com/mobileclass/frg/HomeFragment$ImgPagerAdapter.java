/*
 * Supplies the banner pager's pages and handles taps on banners. For each page, LoopPagerAdapter
 * calls createBannerView with that page's data. That builds a stretched ImageView showing either
 * the bundled default image or the banner's path loaded through Glide, adds it to the container
 * and returns it as the page key. Tapping a page runs clickBanner, which records a stat event and
 * opens the banner's url according to its redirectType.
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

class HomeFragment$ImgPagerAdapter extends LoopPagerAdapter {
    private List<Banner> banners = new ArrayList<Banner>();
    private boolean useDefaultImage;
    final HomeFragment fragment;

	public HomeFragment$ImgPagerAdapter(HomeFragment fragment, List data, boolean useDefaultImage) {
		super(fragment.getActivity(), data, null);
        this.fragment = fragment;
		// The list adapter's bind later changes useDefaultImage through setUseDefaultImage before
		// it calls notifyDataSetChanged.
		this.useDefaultImage = useDefaultImage;
		if (data != null){
			banners.addAll(data);
		}
	}

	protected Object instantiateBanner(ViewGroup container, int position,
			final Banner banner) {
		ImageView iv = new ImageView(fragment.getActivity());
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickBanner(banner);
			}
		});

		if (useDefaultImage) {
			iv.setImageResource(R.mipmap.banner_default);
		} else {
			Glide.with(fragment.getActivity()).load(banner.path).into(iv);
		}
        container.addView(iv);
		return iv;
	}

    @Override
	protected Object createBannerView(ViewGroup container, int position, Object data) {
        return instantiateBanner(container, position, (Banner) data);
	}

	private void clickBanner(Banner banner) {
		// A banner without a url does nothing and logs no stat event.
		if (TextUtils.isEmpty(banner.url)) {
			return;
		}
		StatAgent.onEvent(fragment.getActivity().getApplicationContext(),"Store_Banner");
		if (TextUtils.isEmpty(banner.url)) {
			YLog.warn(this, "banner url is empty");
		} else {
			switch (banner.redirectType) {
				// Type 1 opens the url in the in-app browser. When a login token exists and
				// UserHelper.isOwnHost accepts the url, the token is appended with "&" if the url
				// already contains "?" and with "?" otherwise.
				case 1:
					String url = banner.url;
					if (!TextUtils.isEmpty(UserHelper.getToken()) && UserHelper.isOwnHost(url)) {
						if (banner.url.contains("?")) {
							url += "&token=" + UserHelper.getToken();
						} else {
							url += "?token=" + UserHelper.getToken();
						}
					}
					ActUtils.startBrowse(fragment.getActivity(), false, url, R.anim.exit_by_alpha, R.anim.enter_from_centre);
					break;
				case 2:
					// Type 2 hands the url to IntentUtils.openUrl instead of the in-app browser.
					IntentUtils.openUrl(fragment.getActivity(), banner.url);
					break;
				default:
					YLog.warn(this, "unknown redirect type: %d ", banner.redirectType);
					break;
			}
		}
	}

    public void setUseDefaultImage(boolean useDefaultImage) {
        this.useDefaultImage = useDefaultImage;
    }
}
