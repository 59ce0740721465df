/*
 * Shows one category's articles in a ListView whose header holds a looping banner pager, shortcut
 * links and a live-course block, with a footer for paged loading. onCreateView wires the views,
 * then loadArticlesIfNeeded decides whether to call loadContent, which starts loadBanners and
 * loadArticleList. Each loader concatenates a server request with a disk-cache read keyed by
 * categoryId (and by page for articles), then renders through showBanners or showArticles on the
 * main thread. The scroll listener, pull-to-refresh and the article subscriber share pageIndex,
 * noMoreData and loadingMore to drive page-by-page loading.
 */
package zaltenex.com.mobileclass.frg;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.IServerApi;
import com.velrono.data.server.entity.Article;
import com.velrono.data.server.entity.ArticleLiveClass;
import com.velrono.data.server.entity.Banner;
import com.velrono.data.server.response.ArticleRes;
import com.velrono.data.server.response.HomeBannerRes;
import com.lorsato.phone.Network;
import com.lorsato.utils.CollectionUtils;
import com.lorsato.utils.ToastUtil;
import com.lorsato.utils.UIUtils;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.cache.SimpleDiskLruCache;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.utils.DisplayUtils;
import com.yy.android.educommon.utils.NetworkUtil;
import com.yy.android.educommon.widget.LoadingLayout;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.activity.ConsultationListActivity;
import zaltenex.com.mobileclass.adapter.ArticleListAdapter;
import zaltenex.com.mobileclass.common.base.BaseFragment;
import zaltenex.com.mobileclass.common.ui.CircleImageView;
import zaltenex.com.mobileclass.common.ui.indicator.CirclePageIndicator;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.stat.StatAgent;
import zaltenex.com.mobileclass.ui.widget.LoopViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 文章列表页
 */
public class ArticlesFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /** 文章分类id */
    int categoryId;
    /** 顶部banner广告栏 */
    private LoopViewPager bannerPager;
    private ListView listView;
    LoadingLayout loadingLayout;
    SwipeRefreshLayout refreshLayout;
    ArticleListAdapter articleAdapter;
    private LinearLayout stateLayout;
    TextView emptyText;
    TextView networkErrorText;
    TextView clickStateText;
    /** 加载更多被footerlayout */
    private LinearLayout footerLayout;
    private TextView loadingMoreText;
    /** 状态类型：2为网络错误，3为空数据 */
    private int stateType;
    private CirclePageIndicator pageIndicator;
    /**
     * Backing list handed to bannerAdapter. showBanners clears and refills it in place, so it must
     * stay the same instance for the adapter to see the new pages.
     */
    private List<Banner> banners = new ArrayList<>();

    private TextView leftHeaderText;
    private TextView middleHeaderText;
    private ImageView rightHeaderImage;
    /** 顶部直播推荐课程 */
    private LinearLayout liveLayout;
    private CircleImageView liveIconView;
    private TextView liveCourseNameText;
    private TextView liveCourseTimeText;
    private TextView liveTeacherNameText;
    /** 直播地址 */
    private String liveUrl;
    /**
     * Both subscription fields are kept so that a new load can remove the previous subscription
     * from mCompositeSubscription before adding its own.
     */
    private Subscription bannerSubscription;
    private Subscription articleSubscription;
    private ArticlesFragment$ImgPagerAdapter bannerAdapter;
    /**
     * Read only by updateClickStateMargin, which uses it to choose the state button's bottom
     * margin.
     */
    private List<ArticleLiveClass> liveClasses = new ArrayList<>();
    /** 固定三项布局，包括家庭教育，考试心理，活动专区 */
    private TextView homeEducationText;
    private TextView examPsychologyText;
    private TextView activityZoneText;
    /** 缓存相关 */
    SimpleDiskLruCache diskCache;

    /**
     * Accumulates every loaded page. showArticles clears it when page 1 arrives and hands it to
     * the article adapter.
     */
    List<Article> articles = new ArrayList<>();
    /**
     * 1-based number of the page being requested. The scroll listener increments it,
     * pull-to-refresh resets it to 1, and a failed load-more decrements it.
     */
    int pageIndex = 1;
    /** 无跟多数据的标志*/
    boolean noMoreData = false;
    /** 是否正在加载更多*/
    boolean loadingMore = false;
    /** 空数据模拟数据 */
    List<Article> emptyArticles = new ArrayList<>();

    public static ArticlesFragment newInstance() {
        return new ArticlesFragment();
    }

    public ArticlesFragment() {

    }

    /**
     * Must run after onCreateView has found listView and refreshLayout. The header and footer are
     * added to listView before setAdapter, and the banner touch listener toggles refreshLayout.
     */
    private void initHeaderAndFooter(LayoutInflater inflater) {
        // 添加头部
        View headView = inflater.inflate(R.layout.article_list_header, null);
        bannerPager = (LoopViewPager) headView.findViewById(R.id.vp);
        pageIndicator = (CirclePageIndicator) headView.findViewById(R.id.v_page_indicator);
        // BANNER相关
        bannerAdapter = new ArticlesFragment$ImgPagerAdapter(this, banners, true);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOffscreenPageLimit(5);
        pageIndicator.setViewPager(bannerPager);
        bannerPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pull-to-refresh is disabled for the whole touch on the banner, so horizontal
                // swipes are not taken as a refresh, and it is re-enabled on up or cancel.
                // Returning false lets the pager still handle the event.
                refreshLayout.setEnabled(false);
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    refreshLayout.setEnabled(true);
                    break;
                default:
                    break;
                }
                return false;
            }

        });

        homeEducationText = (TextView) headView.findViewById(R.id.tv_homeEducation);
        examPsychologyText = (TextView) headView.findViewById(R.id.tv_examPsychology);
        activityZoneText = (TextView) headView.findViewById(R.id.tv_activityZone);

        liveLayout = (LinearLayout) headView.findViewById(R.id.article_live_layout);
        liveIconView = (CircleImageView) headView.findViewById(R.id.live_introduce_icon);
        liveCourseNameText = (TextView) headView.findViewById(R.id.live_course_info_name);
        liveCourseTimeText = (TextView) headView.findViewById(R.id.live_course_info_time);
        liveTeacherNameText = (TextView) headView.findViewById(R.id.live_course_info_teacher_name);

        // 添加脚部
        View footView = inflater.inflate(R.layout.article_list_footer, null);
        footerLayout = (LinearLayout) footView.findViewById(R.id.article_listview_footer_layout);
        loadingMoreText = (TextView) footView.findViewById(R.id.loading_more_footer_view);

        listView.addHeaderView(headView);
        listView.addFooterView(footView);

        articleAdapter = new ArticleListAdapter(getActivity(), articles);
        listView.setAdapter(articleAdapter);
        // 加载更多文章
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Fires only when scrolling stops with the last position, the footer row,
                    // visible. The wrapped adapter count includes the header and footer, so a
                    // count above 2 means at least one article row, e.g. 1 header + 20 articles +
                    // 1 footer = 22.
                    if (view.getLastVisiblePosition() == view.getCount() - 1
                            && view.getAdapter().getCount() - 2 > 0 && !noMoreData) {
                        // loadingMore blocks a second request for the next page while one is in
                        // flight. The article subscriber clears it in both onCompleted and
                        // onError.
                        if (loadingMore) {
                            ToastUtil.show(getActivity(), "正在加载，请稍等...");
                        } else {
                            setFooterState(2);
                            // pageIndex is advanced before the request, and loadArticleList
                            // captures it as requestPage.
                            pageIndex++;
                            loadingMore = true;
                            loadArticleList();
                        }
                    }
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // 默认初始为空
        footerLayout.setVisibility(View.GONE);

        // 设置TextView监听器
        liveLayout.setOnClickListener(this);
        homeEducationText.setOnClickListener(this);
        examPsychologyText.setOnClickListener(this);
        activityZoneText.setOnClickListener(this);
    }

    /**
     * 显示获取到的文章列表
     *
     * @param list
     */
    private void showArticles(List<Article> list) {
        // Only an empty first page means there is nothing to show at all. An empty later page
        // falls through to the short-page branch below.
        if (pageIndex == 1 && list.size() == 0) { // 显示空布局
            if (articleAdapter != null) {
                articleAdapter.setData(emptyArticles); // 如果数据为空，显示几条空数据占位
            }
            setStateView(3);
        } else {
            // 1.当前数据不足20条则说明已经到底端啦
            if (list.size() < 20) {
                if (pageIndex == 1) {
                    setFooterState(0);
                } else {
                    UIUtils.showToast("没有更多数据！");
                }
                noMoreData = true;
            } else {
                noMoreData = false;
            }
            // 2.第一页时清空原数据
            if (pageIndex == 1) {
                // Clearing only on page 1 makes a refresh replace the list, while later pages
                // append to it.
                articles.clear();
            }
            // 3.数据刷新
            articles.addAll(list);
            if (articleAdapter != null) {
                articleAdapter.setData(articles);
            }
            notifyAdapterChanged();
            // 4.重置空数据状态显示
            clickStateText.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            networkErrorText.setVisibility(View.GONE);
        }
    }

    /**
     * 预先检查本地缓存，没网络且无缓存显示网络错误，有网络或本地有缓存则进行加载连接服务器数据
     */
    private void loadArticlesIfNeeded() {
        // The cache key uses the current pageIndex, so on first display it checks page 1, e.g.
        // key_articlefragment_list_5_1 for category 5. With no network and no cached page, the
        // loading layout is put in state 2 instead of sending a request.
        if (!NetworkUtil.isNetworkAvailable(getActivity())
                && !diskCache.contains("key_articlefragment_list_" + categoryId + "_" + pageIndex)) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setState(2);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadContent();
        }
    }

    /** 显示状态布局：2为网络错误，3为空数据，其他隐藏 */
    private void setStateView(int state) {
        // stateType records the shown state so that a tap on clickStateText retries (2) or posts
        // ON_ARTICLE_JUMP (3). The default branch only hides the views and leaves stateType
        // unchanged.
        switch (state) {
        case 2:
            clickStateText.setText(getString(R.string.article_loading_state_network_click_text));
            stateType = 2;
            emptyText.setVisibility(View.GONE);
            clickStateText.setVisibility(View.VISIBLE);
            networkErrorText.setVisibility(View.VISIBLE);
            break;
        case 3:
            stateType = 3;
            clickStateText.setText(getString(R.string.article_loading_state_empty_click_text));
            clickStateText.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            networkErrorText.setVisibility(View.GONE);
            break;
        default:
            emptyText.setVisibility(View.GONE);
            clickStateText.setVisibility(View.GONE);
            networkErrorText.setVisibility(View.GONE);
            break;
        }
        // The margin is recomputed on every state change because it depends on whether liveClasses
        // is empty.
        updateClickStateMargin();
    }

    /** 显示Banner */
    private void showBanners(List<Banner> list) {
        boolean showPlaceholder = true;
        if (!CollectionUtils.isEmpty(banners)) {
            banners.clear();
        }
        // Null or empty input leaves a single blank Banner, so the pager still has one placeholder
        // page.
        if (CollectionUtils.isEmpty(list)) {
            Banner banner = new Banner();
            banners.add(banner);
        } else if (list.size() == 1) {
            banners.addAll(list);
            showPlaceholder = false;
        } else {
            // With two or more banners, the last one is copied to the front and the first one to
            // the end for looping, e.g. [A, B, C] becomes [C, A, B, C, A].
            Banner first = list.get(0);
            Banner last = list.get(list.size() - 1);
            banners.addAll(list);
            banners.add(first);
            banners.add(0, last);
            showPlaceholder = false;
        }
        // The mode is set before notifying so the rebuilt pages use it.
        bannerAdapter.setShowPlaceholder(showPlaceholder);
        bannerAdapter.notifyDataSetChanged();
        if (banners.size() > 0) {
            // 默认显示第一个
            bannerPager.setCurrentItem(0);
        }
    }

    /**
     * 加载内容
     */
    final void loadContent() {
        // Starts both loaders without waiting for either. Each one hides the loading layout and
        // the refresh spinner when it finishes.
        loadBanners();
        loadArticleList();
    }

    /**
     * State 1 shows the footer with the load-more prompt and 2 shows it with the loading text.
     * State 3 or any unlisted value hides it.
     */
    final void setFooterState(int state) {
        switch (state) {
        case 0:
            footerLayout.setVisibility(View.GONE);
        case 1:
            footerLayout.setVisibility(View.VISIBLE);
            loadingMoreText.setText("加载更多 >");
            break;
        case 2:
            footerLayout.setVisibility(View.VISIBLE);
            loadingMoreText.setText("正在加载...");
            break;
        case 3:
            footerLayout.setVisibility(View.GONE);
            break;
        default:
            footerLayout.setVisibility(View.GONE);
            break;
        }
    }

    /** 头部控件初始化 */
    private void initHeaderBar() {
        // Must run after onCreateView has found the header views. Taps on the right image go to
        // onClick, which opens the cart.
        leftHeaderText.setVisibility(View.GONE);
        rightHeaderImage.setImageResource(R.drawable.selector_shoppingcart);
        rightHeaderImage.setOnClickListener(this);
    }

    final void loadArticleList() {
        // Cleared at the start so that noMoreData reflects only the latest response.
        noMoreData = false;
        // Captured so the cache read, the server call and the cache write all use the page number
        // that was current when the load started.
        final int requestPage = pageIndex;
        IServerApi api = DataApiFactory.getInstance().getServerApi();
        // Cache read that emits the stored list for this category and page, or an empty list when
        // nothing is stored. An exception from the cache becomes onError.
        Observable<List<Article>> cached = Observable
                .create(new Observable.OnSubscribe<List<Article>>() {
                    @Override
                    public void call(Subscriber<? super List<Article>> subscriber) {
                        try {
                            ArrayList<Article> cached = (ArrayList<Article>) diskCache
                                    .get("key_articlefragment_list_" + categoryId + "_" + requestPage);
                            if (cached == null) {
                                YLog.debug(this, "article no cache ");
                                cached = new ArrayList<>(0);
                            }
                            subscriber.onNext(cached);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });
        // Server request for a 20-article page. Only a successful page-1 response is written to
        // the cache, copied into a new ArrayList. res.data is passed on either way.
        Observable<List<Article>> remoted = api.getArticles(categoryId, requestPage, 20, 5)
                .flatMap(
                        new Func1<ArticleRes, Observable<List<Article>>>() {
                            @Override
                            public Observable<List<Article>> call(ArticleRes res) {
                                ArrayList<Article> merged = new ArrayList<Article>();
                                if (res.isSuccessful() && requestPage == 1) {
                                    merged.addAll(res.data);
                                    diskCache.put(
                                            "key_articlefragment_list_" + categoryId + "_" + requestPage, merged);
                                }
                                return Observable.just(res.data);
                            }
                        });
        // Removing the previous subscription before replacing the field keeps only the newest
        // article request tracked by mCompositeSubscription.
        if (articleSubscription != null) {
            mCompositeSubscription.remove(articleSubscription);
        }
        // concat asks the server first and reads the cache only if first rejects the server's
        // list. A server error ends the chain at once in onError without running the cache read.
        articleSubscription = Observable
                .concat(remoted, cached)
                .first(new Func1<List<Article>, Boolean>() {
                    @Override
                    public Boolean call(List<Article> list) {
                        // 第一页不会通过，交由onError读取缓存处理
                        return list != null && list.size() > 0 && pageIndex > 1;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Article>>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after first has accepted a list and onNext has rendered it. It
                        // ends the load-more state and hides the footer.
                        loadingMore = false;
                        setFooterState(3);
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        networkErrorText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingMore = false;
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        // On the page-1 path this reads what the remote step just cached, e.g.
                        // key_articlefragment_list_5_1, so a fresh page 1 is shown from here.
                        // After a network error it shows the last stored copy.
                        ArrayList<Article> cached = (ArrayList<Article>) diskCache.get("key_articlefragment_list_" + categoryId + "_" + pageIndex);
                        if (cached != null && cached.size() > 0) { // 获取网络失败使用缓存数据
                            clickStateText.setVisibility(View.GONE);
                            emptyText.setVisibility(View.GONE);
                            networkErrorText.setVisibility(View.GONE);
                            showArticles(cached);
                            setFooterState(3);
                            return;
                        }
                        if (e instanceof NoSuchElementException) { // 空数据
                            // 进行部分复位
                            if (!CollectionUtils.isEmpty(articles) && pageIndex > 1) {
                                ToastUtil.show(getActivity(), getString(R.string.article_list_no_more_data));
                                noMoreData = true;
                                setFooterState(3);
                            } else { // 进行全部复位并设置空数据界面
                                if (!CollectionUtils.isEmpty(articles)) {
                                    articles.clear();
                                }
                                if (articleAdapter != null) {
                                    articleAdapter.setData(emptyArticles); // 数据出错，显示几条空数据占位
                                }
                                setFooterState(3);
                                setStateView(3);
                            }
                            return;
                        } else {
                            // Any other error on a later page keeps the articles already shown. On
                            // page 1, or with nothing shown, the network-error state replaces the
                            // list.
                            if (!CollectionUtils.isEmpty(articles) && pageIndex > 1) {
                                UIUtils.showToast(R.string.article_list_load_more_error);
                                pageIndex--; // the failed page is asked for again on the next scroll
                                setFooterState(3);
                            } else {
                                if (!CollectionUtils.isEmpty(articles)) {
                                    articles.clear();
                                }
                                if (articleAdapter != null) {
                                    articleAdapter.setData(emptyArticles); // 数据出错，显示几条空数据占位
                                }
                                setFooterState(3);
                                setStateView(2);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<Article> list) {
                        if (list != null) {
                            showArticles(list);
                        } else { // 显示空布局
                            if (articleAdapter != null) {
                                articleAdapter.setData(emptyArticles); // 如果数据为空，显示几条空数据占位
                            }
                            setStateView(3);
                        }
                    }
                });
        mCompositeSubscription.add(articleSubscription);
    }

    /** 无直播课程时状态按钮留出底部间距 */
    private void updateClickStateMargin() {
        // The cast requires clickStateText to sit directly in a LinearLayout. The bottom margin is
        // 20dp when liveClasses is empty and 0 when it has entries.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) clickStateText.getLayoutParams();
        if (CollectionUtils.isEmpty(liveClasses)) {
            layoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 20.0F);
        } else {
            layoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 0.0F);
        }
        clickStateText.setLayoutParams(layoutParams);
    }

    private void notifyAdapterChanged() {
        if (articleAdapter != null) {
            articleAdapter.notifyDataSetChanged();
        }
    }

    private void loadBanners() {
        IServerApi api = DataApiFactory.getInstance().getServerApi();
        // 首先去缓存里面拿Banners
        Observable<List<Banner>> cached = Observable.create(new Observable.OnSubscribe<List<Banner>>() {
            @Override
            public void call(Subscriber<? super List<Banner>> subscriber) {
                try {
                    ArrayList<Banner> cached = (ArrayList<Banner>) diskCache
                            .get("key_articlefragment_banner_" + categoryId);
                    if (cached == null) {
                        YLog.debug(this, "banner no cache");
                        cached = new ArrayList<>(0);
                    }
                    subscriber.onNext(cached);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                }
            }
        });
        // A successful server response is cached as a new ArrayList, and res.data is passed on
        // either way.
        Observable<List<Banner>> remoted = api.getHomeBanners(categoryId, 6, 0).flatMap(
                new Func1<HomeBannerRes, Observable<List<Banner>>>() {
                    @Override
                    public Observable<List<Banner>> call(HomeBannerRes res) {
                        if (res.isSuccessful()) {
                            ArrayList<Banner> merged = new ArrayList<>();
                            merged.addAll(res.data);
                            diskCache.put("key_articlefragment_banner_" + categoryId, merged);
                        }
                        return Observable.just(res.data);
                    }
                });
        if (articleSubscription != null) {
            mCompositeSubscription.remove(bannerSubscription);
        }
        // Unlike the article chain, first accepts any non-empty list. A non-empty server list is
        // shown directly, and the cache is used only when the server list is null or empty.
        bannerSubscription = Observable
                .concat(remoted, cached)
                .first(new Func1<List<Banner>, Boolean>() {
                    @Override
                    public Boolean call(List<Banner> list) {
                        return list != null && list.size() > 0;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Banner>>() {
                    @Override
                    public void onCompleted() {
                        loadingLayout.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingLayout.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        // Reached on a server or cache error, or when neither source had banners.
                        // showBanners turns a null or empty cache into one placeholder page.
                        ArrayList<Banner> cached = (ArrayList<Banner>) diskCache
                                .get("key_articlefragment_banner_" + categoryId);
                        showBanners(cached);
                    }

                    @Override
                    public void onNext(List<Banner> list) {
                        showBanners(list);
                    }
                });
        mCompositeSubscription.add(bannerSubscription);
    }

    /**
     * Must be set before the view is created, because the first load in onCreateView and every
     * cache key read categoryId.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Obtained in onAttach so that the cache exists before onCreateView runs its first network
        // and cache checks.
        diskCache = SimpleDiskLruCache.getInstance(activity.getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_article, container, false);
        leftHeaderText = (TextView) view.findViewById(R.id.iv_com_header_left);
        rightHeaderImage = (ImageView) view.findViewById(R.id.iv_com_header_right);
        middleHeaderText = (TextView) view.findViewById(R.id.middle_view);

        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The check uses the pageIndex from before the reset, e.g. page 3's key after
                // scrolling to page 3. If it passes, pageIndex goes back to 1 and both banners and
                // articles reload. Otherwise the spinner stops and a toast is shown.
                if (!Network.isConnected(getActivity())
                        && !diskCache.contains("key_articlefragment_list_" + categoryId + "_" + pageIndex)) {
                    ToastUtil.show(getActivity(), "请检查网络设置!");
                    refreshLayout.setRefreshing(false);
                } else {
                    pageIndex = 1;
                    loadContent();
                }
            }
        });
        listView = (ListView) view.findViewById(R.id.article_list_view);
        stateLayout = (LinearLayout) view.findViewById(R.id.article_state_layout);
        emptyText = (TextView) view.findViewById(R.id.article_list_empty_text);
        networkErrorText = (TextView) view.findViewById(R.id.article_list_network_text);
        clickStateText = (TextView) view.findViewById(R.id.article_list_click_view);
        clickStateText.setOnClickListener(this);
        networkErrorText.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // Retrying from the loading layout reloads without resetting pageIndex.
        loadingLayout.setLoadingLayoutListener(new LoadingLayout.OnLoadingLayoutListener() {
            @Override
            public void onRetry(LoadingLayout layout) {
                // 重新connect连接服务器
                loadContent();
            }
        });
        // Order matters. Both init calls need the views found above, and loadArticlesIfNeeded must
        // come last because its callbacks touch listView, the footer and bannerAdapter.
        initHeaderBar();
        initHeaderAndFooter(inflater);
        loadArticlesIfNeeded();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.article_live_layout:
            // The token is added only when it is non-empty, joined with & if liveUrl already has a
            // query. An empty liveUrl only shows a toast.
            if (!TextUtils.isEmpty(liveUrl)) {
                String url = liveUrl;
                if (!TextUtils.isEmpty(UserHelper.getToken())) {
                    if (liveUrl.contains("?")) {
                        url += "&token=" + UserHelper.getToken();
                    } else {
                        url += "?token=" + UserHelper.getToken();
                    }
                }
                BrowseActivity.startBrowse(getActivity(), url);
            } else {
                ToastUtil.show(getActivity(),
                        R.string.article_fragment_live_enter_empty_text);
            }
            break;
        case R.id.iv_com_header_right: // 购物车
            // Logged-out users are sent to login. Otherwise the cart URL is formatted from the
            // cart_url string resource with the token filled in.
            if (!UserHelper.getUser().isLogin) {
                startActivity(LoginActivity.createIntent(getActivity(), false));
            } else {
                String url = getString(R.string.cart_url, UserHelper.getToken());
                BrowseActivity.startBrowse(getActivity(), url);
                StatAgent.onEvent(getContext(), "News_Gouwuche");
            }
            break;
        case R.id.article_list_network_text: // 网络错误文字按钮监听
            // Puts the loading layout in state 1 while banners and articles reload from the
            // current pageIndex.
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setState(1);
            loadContent();
            break;
        case R.id.article_list_click_view: // 点击layout布局监听
            // stateType comes from the last setStateView call. State 2 retries the same way as the
            // network text, and state 3 posts ON_ARTICLE_JUMP on the default EventBus.
            switch (stateType) {
            case 2:
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.setState(1);
                loadContent();
                break;
            case 3:
                EventBus.getDefault().post(new LogicMessage(LogicType.ON_ARTICLE_JUMP));
                break;
            default:
                break;
            }
            break;
        case R.id.tv_homeEducation:
            // Each shortcut logs its own event and opens ConsultationListActivity for this
            // category with its own fixed number.
            StatAgent.onEvent(getActivity().getApplicationContext(), "News_jiatingjiaoyu");
            ConsultationListActivity.start(getActivity(), categoryId, 6);
            break;
        case R.id.tv_examPsychology:
            StatAgent.onEvent(getActivity().getApplicationContext(), "News_kaoshixinli");
            ConsultationListActivity.start(getActivity(), categoryId, 7);
            break;
        case R.id.tv_activityZone:
            StatAgent.onEvent(getActivity().getApplicationContext(), "News_huodongzhuanqu");
            ConsultationListActivity.start(getActivity(), categoryId, 8);
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent's adapter is the ListView's header/footer wrapper, so positions count the header
        // row. The header and footer were added without data, so their items are null and the
        // check below ignores taps on them.
        Article item = (Article) parent.getAdapter().getItem(position);
        StatAgent.onEvent(getActivity().getApplicationContext(), "News_List");
        if (item != null && !TextUtils.isEmpty(item.url)) {
            String shareUrl = item.url;
            String baseUrl = item.url;
            // Both suffixes are joined with &, so they expect item.url to already carry a query.
            // shareUrl gets s=1 only for sub_type "1" and never gets the token, while baseUrl gets
            // the token only for logged-in users.
            if ("1".equals(item.sub_type)) {
                shareUrl += "&s=1";
            }
            if (UserHelper.getUser().isLogin) {
                baseUrl += "&token=" + UserHelper.getToken();
            }
            BrowseActivity.startBrowseWithShare(getActivity(), baseUrl, true, item.title,
                    item.sub_title, item.cover, shareUrl);
        }
    }
}
