package zaltenex.com.mobileclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.halzhang.android.library.BottomTabIndicator;
import com.zaltenex.android.cpssdk.CPSSDK;
import com.zaltenex.android.hqdns.OkHttpHelper;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.storage.PrefStore;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The home screen: four bottom tabs (articles, index, study, person) over a ViewPager.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Callbacks for exit checks, login state, network changes and refresh on the home screen.
     */
    public interface OnHomeListener {
        boolean canExit();

        void onLoginStateChanged();

        void onNetworkChanged(boolean connected);

        void onRefresh();
    }

    private static final String LAUNCH_BUNDLE = "zaltenex.intent.extra.LAUNCH_BUNDLE";

    int categoryId;

    /**
     * The study tab, set by the pager adapter once it has built that tab.
     */
    OnHomeListener studyFragment;

    private long lastBackPressedTime;

    private ViewPager viewPager;

    /**
     * The tab pager's adapter: articles, index, study, person.
     */
    PagerAdapter createPagerAdapter() {
        return new HomeActivity$MyPagerAdapter(this);
    }

    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.home_view_pager);
        BottomTabIndicator tabIndicator = (BottomTabIndicator) findViewById(R.id.home_tab_indicator);
        PagerAdapter adapter = createPagerAdapter();
        if (adapter != null) {
            viewPager.setAdapter(adapter);
            tabIndicator.setViewPager(viewPager);
        }
    }

    /**
     * The alarm's extras arrive under LAUNCH_BUNDLE when the app was not running; they open the
     * private school screen on top of this one.
     */
    private void handleLaunchBundle() {
        Bundle launchBundle = getIntent().getBundleExtra(LAUNCH_BUNDLE);
        if (launchBundle != null) {
            Intent intent = new Intent();
            intent.setClassName(this, "zaltenex.com.mobileclass.activity.PrivateSchoolActivity");
            intent.putExtras(launchBundle);
            startActivity(intent);
        }
    }

    private void requestAdPageUrl() {
        compositeSubscription.add(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    subscriber.onNext(CPSSDK.getInstance().fetchAdPageUrl(OkHttpHelper.getClient(), Edu24App.APP_ID));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeActivity$9(this)));
    }

    final void onAdPageUrlRequestFinished() {
        YLog.info(this, "ad page url request finished");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);

        categoryId = PrefStore.getInstance().getSelectSecondCategoryId();
        initPager();

        CPSSDK.getInstance().handleDeepLink(getIntent());
        handleLaunchBundle();
        requestAdPageUrl();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Login and logout reach the study tab through OnHomeListener (it reloads or resets); a free
     * or paid course got opens the study tab and reloads it; "buy a course" from the study tab and
     * the empty news list open the index (shop) tab.
     */
    public void onEventMainThread(LogicMessage message) {
        switch (message.type) {
            case ON_LOGIN:
                if (studyFragment != null) {
                    studyFragment.onNetworkChanged(false);
                }
                break;
            case ON_LOGOT:
                if (studyFragment != null) {
                    studyFragment.onLoginStateChanged();
                }
                break;
            case ON_GET_FREE_COURSE:
            case ON_GET_GUIDANCE_COURSE:
            case ON_GUIDANCE_FINISH:
                viewPager.setCurrentItem(2, false);
                if (studyFragment != null) {
                    studyFragment.onRefresh();
                }
                break;
            case ON_BUY_COURSE:
            case ON_ARTICLE_JUMP:
                viewPager.setCurrentItem(1, false);
                break;
            default:
                break;
        }
    }

    /**
     * Back leaves the app when the study tab allows it, or on a second press within 2 s.
     */
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if ((studyFragment != null && studyFragment.canExit()) || now - lastBackPressedTime < 2000) {
            finish();
        } else {
            lastBackPressedTime = now;
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
    }
}
