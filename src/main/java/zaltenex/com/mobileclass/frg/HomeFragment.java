/*
 * Runs the home store screen. It shows a pull-to-refresh list of banners, live and scholar entries
 * and free and recommended courses, with an exam and subject filter in the title bar, category
 * tiles, a cart button and a customer-service QQ entry. onCreateView binds the views and loads the
 * exam categories from the local database. It then builds the title bar and the filter, which both
 * depend on that category state, shows any cached market model and fetches fresh data for
 * categoryId. The nested adapter and holders read marketModel, homePageInfo, banners and
 * selectedGroup directly; each loader replaces one of these fields and calls refreshAdapter.
 * Subscriptions go into mCompositeSubscription and are cleared in onDestroyView, and diskCache
 * must be set in onAttach before any home-info request.
 */
package zaltenex.com.mobileclass.frg;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.models.IndexMarketModel;
import com.velrono.data.server.IServerApi;
import com.velrono.data.server.entity.Banner;
import com.velrono.data.server.entity.Category;
import com.velrono.data.server.response.GoodsGroupsRes;
import com.velrono.data.server.response.HomePageInfoRes;
import com.velrono.data.server.response.ServiceQQListRes;
import com.lorsato.phone.Network;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.google.gson.Gson;
import com.yy.android.educommon.cache.SimpleDiskLruCache;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.LoadingLayout;

import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.adapter.TrialVideoSelectExamAdapter;
import zaltenex.com.mobileclass.adapter.TrialVideoSelectSubjectAdapter;
import zaltenex.com.mobileclass.common.base.BaseFragment;
import zaltenex.com.mobileclass.common.ui.CheckTitle;
import zaltenex.com.mobileclass.common.ui.FilterView;
import zaltenex.com.mobileclass.share.QQApi;
import zaltenex.com.mobileclass.stat.StatAgent;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.utils.DataCacheUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recycler_view) RecyclerView recycler_view;
    HomeFragment$HomeFragmentAdapter adapter;
    @InjectView(R.id.iv_com_header_left) TextView tvComHeaderLeft;
    @InjectView(R.id.middle_view) RelativeLayout mMiddleView;
    @InjectView(R.id.select_subjects_layout) FilterView mSelectSubLayout;
    @InjectView(R.id.iv_com_header_right) ImageView ivComHeaderRight;
    @InjectView(R.id.loading_layout) LoadingLayout mLoadingLayout;
    RelativeLayout noDataLayout;
    View connectServiceView;
    CheckTitle checkTitle;

    // 考试选择列表
    private ListView examListView;
    // 科目选择列表
    private ListView subjectListView;

    //考试类型列表
    List<Category> categories;
    // 当前考试科目 id
    int categoryId;
    // 当前考试科目
    int subjectIndex = 0;
    // 当前考试种类
    int examIndex = 0;
    /**
     * The QQ number for the current category, taken from PrefStore or from the service-QQ response
     * and opened by the connect-service view.
     */
    String serviceQQ;
    TrialVideoSelectExamAdapter examAdapter;
    TrialVideoSelectSubjectAdapter subjectAdapter;
    /**
     * The group whose free-course button was last tapped; onActivityResult uses it after a login
     * started with request code 5.
     */
    GoodsGroupsRes.Group selectedGroup;

    /**
     * The children of the selected exam category, shown in the subject list; subjectIndex indexes
     * into this list.
     */
    List<Category> subjectCategories; //subject categories
    /**
     * Set in onAttach. requestHomeInfo reads the live info from it and writes the live info to it
     * under one fixed key.
     */
    SimpleDiskLruCache diskCache;

    /**
     * A null homePageInfo drops the live row from the list, and a null marketModel leaves the list
     * empty.
     */
    HomePageInfoRes homePageInfo;
    IndexMarketModel marketModel;
    /**
     * The current home-info subscription, kept so the next request can remove it from
     * mCompositeSubscription before adding a new one.
     */
    private Subscription subscription;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_home, container, false);
        ButterKnife.inject(this, view);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.home_rl_no_data);
        noDataLayout.setOnClickListener(this);
        connectServiceView = view.findViewById(R.id.connect_service_view);
        connectServiceView.setVisibility(View.GONE);
        connectServiceView.setOnClickListener(this);
        // Every category tile and the more-video entry go to onClick. Ids that onClick does not
        // handle by name fall through to animateView.
        for (int id : new int[]{R.id.category_gongcheng, R.id.category_caikuai, R.id.category_yiwei, R.id.category_waiyu,
                R.id.category_zhiyezige, R.id.category_xueli, R.id.category_gongwuyuan, R.id.category_kuke, R.id.more_video}) {
            view.findViewById(id).setOnClickListener(this);
        }

        recycler_view.setHasFixedSize(true);

        // A one-column vertical staggered grid, so the list lays out as a single vertical column.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setOrientation(1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter = new HomeFragment$HomeFragmentAdapter(this, getContext());
        recycler_view.setAdapter(adapter);

        // mLoadingLayout stays hidden until a first load with no cached data shows it.
        mLoadingLayout.setState(1);
        mLoadingLayout.setVisibility(View.GONE);

        // loadCategories must run first, because initTitleBar and initFilterPopup read the
        // categories, subjectCategories, examIndex and subjectIndex that it fills.
        loadCategories();
        initTitleBar();
        initFilterPopup();

        refreshData();

        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while offline shows a toast and stops the spinner at once. Otherwise the
                // reload passes first as false, so the list stays visible instead of the loading
                // view.
                boolean isConnected = Network.isConnected(getActivity());
                if (isConnected) {
                    loadHomeData(false);
                } else {
                    ToastUtil.show(getActivity(), "请检查网络设置!");
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        mLoadingLayout.setLoadingLayoutListener(new LoadingLayout.OnLoadingLayoutListener() {
            @Override
            public void onRetry(LoadingLayout loadingLayout) {
                // Retry from the loading layout reloads with the full-screen loading view shown.
                loadHomeData(true);
            }
        });
        requestServiceQQ();
        return view;
    }

    private void initTitleBar() {
        // Inflating with attach set to true returns mMiddleView itself, so the title and arrow are
        // looked up inside it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_study_title_options, mMiddleView, true);
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
        ImageView ivArrow = (ImageView) root.findViewById(R.id.iv_arrow);

        checkTitle = new CheckTitle(getContext(), tvTitle, ivArrow);
        mMiddleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the filter is animating are ignored, so a show and a hide cannot
                // overlap. The title's checked state follows the filter's visibility.
                if (!mSelectSubLayout.isAnimating()) {
                    if (mSelectSubLayout.getVisibility() == View.GONE) {
                        mSelectSubLayout.showContent();
                        checkTitle.setChecked(true);
                    } else {
                        mSelectSubLayout.hideContent();
                        checkTitle.setChecked(false);
                    }
                }
            }
        });

        // The title starts as the selected subject's name only when subjects exist; otherwise it
        // keeps its default text.
        if (subjectCategories != null && subjectCategories.size() > 0) {
            checkTitle.setTitle(subjectCategories.get(subjectIndex).name);
        }
        checkTitle.bindFilterView(mSelectSubLayout);
        mSelectSubLayout.setFilterBgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkTitle.setChecked(false);
            }
        });
        mSelectSubLayout.setOnAnimationEndListener(animationEndListener);

        tvComHeaderLeft.setVisibility(View.GONE);

        ivComHeaderRight.setImageResource(R.drawable.selector_shoppingcart);
        ivComHeaderRight.setOnClickListener(this);
    }

    /**
     * 初始化下拉选项的数据
     */
    private void initFilterPopup() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.video_frg_select_subject_layout, null);
        mSelectSubLayout.setContentView(root, 0, 300);

        examListView = (ListView) root.findViewById(R.id.lv_exams);
        subjectListView = (ListView) root.findViewById(R.id.lv_subjects);
        examAdapter = new TrialVideoSelectExamAdapter(getContext(), categories);
        examAdapter.setSelectedIndex(examIndex);

        subjectAdapter = new TrialVideoSelectSubjectAdapter(getContext());
        subjectAdapter.setCategories(subjectCategories);
        subjectAdapter.selectCategory(subjectIndex);

        examListView.setAdapter(examAdapter);
        subjectListView.setAdapter(subjectAdapter);

        examListView.setOnItemClickListener(itemClickListener);
        subjectListView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.lv_exams:
                    // Picking a different exam only swaps the subject list. categoryId, the title
                    // and the data stay as they were until a subject is picked.
                    if (position != examIndex) { // 重新选择了考试列表,需要更新科目列表
                        examIndex = position;
                        examAdapter.setSelectedIndex(examIndex);
                        subjectCategories = categories.get(examIndex).childs;
                        subjectAdapter.setCategories(subjectCategories);
                    }
                    break;
                case R.id.lv_subjects:
                    // Choosing a subject commits the whole selection. It updates the title, stores
                    // categoryId in PrefStore, refreshes the service QQ, reloads the market data
                    // with the loading view and logs a stat event. The choice is ignored while the
                    // filter is animating.
                    if (!mSelectSubLayout.isAnimating()) {
                        subjectAdapter.selectCategory(position);
                        mSelectSubLayout.hideContent();
                        subjectIndex = position;
                        Category category = subjectCategories.get(position);
                        checkTitle.setTitle(category.name);
                        checkTitle.setChecked(false);
                        categoryId = category.id;
                        PrefStore.getInstance().setSelectSecondCategoryId(categoryId);
                        loadServiceQQ();

                        // 选择考试科目后重新加载课程数据
                        loadHomeData(true);
                        logCategoryStat(categoryId, category.name);
                    }
                    break;
            }
        }
    };

    /**
     * Logs the category choice, with its id and name as event parameters.
     */
    final void logCategoryStat(int cid, String cname) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cid", String.valueOf(cid));
        params.put("cname", cname);
        StatAgent.onEventWithParams(getActivity(), "Store_kaoshixuanze", params);
    }

    /**
     * 加载分类数据
     * 加载出考试种类
     * 以及对应的二级科目
     */
    private void loadCategories() {
        // Each level-1 category is copied into a new Category, with its children loaded from the
        // database. The children are then searched for the saved categoryId to restore examIndex
        // and subjectIndex.
        List<Category> cats = DbStore.getInstance().getCategoryStorage().getCategoriesByLevel(1);
        categories = new ArrayList<>();
        for (int i = 0; i < cats.size(); i++) {
            Category cat = new Category();
            cat.id = cats.get(i).id;
            cat.name = cats.get(i).name;
            cat.level = 1;
            cat.selected = false;
            cat.childs = DbStore.getInstance().getCategoryStorage().getChildCategories(cat.id);
            categories.add(cat);

            for (int j = 0; j < cat.childs.size(); j++) {
                Category cat2 = cat.childs.get(j);
                    /* 根据考试类型 id 查找对应的二级分类索引 */
                if (cat2.id == categoryId) {
                    examIndex = i;
                    // A matching child sets examIndex even when its is_show is not 1, but only a
                    // shown child restores the subject list and index. The inner search stops at
                    // the first match.
                    if (cat2.is_show == 1) {
                        subjectCategories = cat.childs;
                        subjectIndex = j;
                    }
                    break;
                }
            }
        }

        // 没有选择考试时,默认使用第一个选择作为订阅
        if (subjectCategories == null && categories.size() > 0) {
            // If no child matched, the first exam's children become the subject list and
            // subjectIndex stays 0. With no categories at all, subjectCategories stays null.
            subjectCategories = categories.get(0).childs;
        }
    }

    /**
     * Both callbacks are empty, so setting this listener changes nothing.
     */
    private FilterView.OnAnimationEndListener animationEndListener = new FilterView.OnAnimationEndListener() {
        @Override
        public void onFilterShown() {
        }

        @Override
        public void onFilterHidden() {
        }
    };

    private void animateView(View v) {
        // The keyframes give a short bounce over 400 ms. X grows to 1.2 and settles back through
        // 0.9, 1.1, 0.95 and 1.05, while Y dips and recovers.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(v, "scaleX", new float[]{1, 1.2f, 0.9f, 1.1f, 0.95f, 1.05f, 1f});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(v, "scaleY", new float[]{1, 0.9f, 1, 0.95f, 1, 0.98f, 1});
        // Maps the tapped tile to an index from 0 to 7. Any other id keeps the previous
        // selectedCategoryIndex.
        switch (v.getId()) {
            case R.id.category_gongcheng: {
                selectedCategoryIndex = 0;
                break;
            }
            case R.id.category_caikuai: {
                selectedCategoryIndex = 1;
                break;
            }
            case R.id.category_yiwei: {
                selectedCategoryIndex = 2;
                break;
            }
            case R.id.category_waiyu: {
                selectedCategoryIndex = 3;
                break;
            }
            case R.id.category_zhiyezige: {
                selectedCategoryIndex = 4;
                break;
            }
            case R.id.category_xueli: {
                selectedCategoryIndex = 5;
                break;
            }
            case R.id.category_gongwuyuan: {
                selectedCategoryIndex = 6;
                break;
            }
            case R.id.category_kuke: {
                selectedCategoryIndex = 7;
                break;
            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The sub-center page opens only when the bounce ends and reads
                // selectedCategoryIndex at that moment. A second tile tapped during the animation
                // therefore changes the index that is used.
                ActUtils.startSubCenterSelect(getActivity(), selectedCategoryIndex, false, R.anim.enter_by_alpha, R.anim.exit_by_alpha);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.play(animator1).with(animator2);
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    /**
     * Set by animateView and read when its animation ends.
     */
    int selectedCategoryIndex = 0;
    /**
     * Shared with the banner pager adapter; onBindViewHolder refills this list in place.
     */
    List<Banner> banners = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.more_video: {//跳转到更多视频页面
                ActUtils.startTrialVideoList(getActivity(), false);
                break;
            }

            case R.id.iv_com_header_right: {
                // Without a login token the cart button opens the login screen. With a token, the
                // cart address comes from a string resource formatted with that token.
                String token = UserHelper.getToken();
                if (TextUtils.isEmpty(token)) {
                    startActivity(LoginActivity.createIntent(getActivity(), false));
                } else {
                    String cartUrl = getString(R.string.cart_url, token);
                    BrowseActivity.startBrowse(getActivity(), cartUrl);
                    StatAgent.onEvent(getContext(), "Store_Gowuche");
                }

                break;
            }
            case R.id.home_rl_no_data: {//无网络链接视图---点击重试
                loadHomeData(true); //重新加载数据,第一次加载所以show progress bar
                break;
            }
            case R.id.connect_service_view://联系客服QQ
                StatAgent.onEvent(getActivity(), "Store_OnlineQQ_Service");
                // Any exception from opening the QQ chat is caught and shown as a toast.
                try {
                    QQApi.openQqChat(getActivity(), serviceQQ);
                } catch (Exception e) {
                    ToastUtil.show(getActivity(), getString(R.string.open_qq_service_error));
                }
                break;

            default: {
                animateView(v);
            }
        }

    }

    /**
     * Loads the market data for categoryId and refreshes the live info alongside it. first decides
     * whether the full-screen loading view is shown. The swipe spinner runs in every case, and
     * stopRefreshing ends it on completion or error.
     */
    private void loadHomeData(final boolean first) {
        requestHomeInfo();
        mSwipeRefreshLayout.setRefreshing(true);
        IServerApi serverApi = DataApiFactory.getInstance().getServerApi();
        // In RxJava 1 a doOnSubscribe action runs on the scheduler of the subscribeOn below it.
        // The later mainThread subscribeOn therefore keeps the view changes in doOnSubscribe on
        // the main thread, while the earlier io subscribeOn moves the request itself off that
        // thread.
        mCompositeSubscription.add(serverApi.getIndexMarket(categoryId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (first) {
                            mLoadingLayout.setVisibility(View.VISIBLE);
                        }
                        noDataLayout.setVisibility(View.GONE);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<IndexMarketModel>() {
                            @Override
                            public void onCompleted() {
                                if (first) {
                                    mLoadingLayout.setVisibility(View.GONE);
                                }
                                stopRefreshing();
                                noDataLayout.setVisibility(View.GONE);
                            }

                            // An error shows the no-data layout, whose tap retries with the
                            // loading view. A model already shown from cache stays in marketModel.
                            @Override
                            public void onError(Throwable e) {
                                YLog.error(this, e);
                                stopRefreshing();
                                if (first) {
                                    mLoadingLayout.setVisibility(View.GONE);
                                }
                                noDataLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onNext(IndexMarketModel indexMarketModel) {
                                handleMarketModel(indexMarketModel);
                            }

                            void handleMarketModel(IndexMarketModel indexMarketModel) {
                                // A null model is ignored, so the model shown before, or the
                                // cached one, stays on screen.
                                if (indexMarketModel != null) {
                                    marketModel = indexMarketModel;
                                    refreshAdapter();
                                }
                            }
                        })
        );
    }

    final void stopRefreshing() {
        // The null check is needed because ButterKnife.reset nulls this field when the view is
        // destroyed.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void refreshData() {
        // The cached model is shown first. With a network connection, first is true only when
        // nothing was cached, so cached content is not covered by the loading view.
        loadCachedMarketModel();
        if (Network.isConnected(getActivity())) {
            boolean first = marketModel == null;
            loadHomeData(first);
        } else {
            // Offline, the loading layout is set to state 2 and shown; its retry calls
            // loadHomeData(true).
            mLoadingLayout.setState(2);
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadCachedMarketModel() {
        IndexMarketModel cachedInfo = DataCacheUtil.loadFromDefaultCache(IndexMarketModel.class);
        // A null result leaves marketModel and the list unchanged.
        if (cachedInfo != null) {
            marketModel = cachedInfo;
            refreshAdapter();
        }
    }

    private void requestHomeInfo() {
        IServerApi serverApi = DataApiFactory.getInstance().getServerApi();

        // Reads the last stored live info from diskCache and parses it with Gson. A read or parse
        // failure goes to onError, and a null parse result is rejected by the first() filter
        // below.
        Observable<HomePageInfoRes> cachedInfo = Observable.create(new Observable.OnSubscribe<HomePageInfoRes>() {
            @Override
            public void call(Subscriber<? super HomePageInfoRes> subscriber) {
                try {
                    String content = diskCache.getString("key_articlefragment_liveclass_");
                    HomePageInfoRes res = new Gson().fromJson(content, HomePageInfoRes.class);
                    subscriber.onNext(res);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        Observable<HomePageInfoRes> remoteIndexMarket = serverApi.getHomePageInfo().flatMap(new Func1<HomePageInfoRes, Observable<HomePageInfoRes>>() {
            @Override
            public Observable<HomePageInfoRes> call(HomePageInfoRes indexMarketModelServerRes) {
                // Only responses carrying data are written to diskCache.
                if (indexMarketModelServerRes != null && indexMarketModelServerRes.data != null) {
                    try {
                        diskCache.put("key_articlefragment_liveclass_", new Gson().toJson(indexMarketModelServerRes));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return Observable.just(indexMarketModelServerRes);
            }
        });

        // CompositeSubscription.remove also unsubscribes the previous request, so repeated
        // refreshes keep only one home-info request alive.
        if (subscription != null) mCompositeSubscription.remove(subscription);
        // concat tries the network first and reaches the cache only after the network completes.
        // first() then takes the first response that has data, so a network reply without data is
        // skipped and the cached copy is used. A network error, or no response with data at all,
        // lands in onError, which parses the cached copy directly.
        subscription = Observable.concat(remoteIndexMarket, cachedInfo).
                first(new Func1<HomePageInfoRes, Boolean>() {
                    @Override
                    public Boolean call(HomePageInfoRes o) {
                        return o != null && o.data != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomePageInfoRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        homePageInfo = new Gson().fromJson(
                                diskCache.getString("key_articlefragment_liveclass_"), HomePageInfoRes.class);
                        refreshAdapter();
                    }

                    @Override
                    public void onNext(HomePageInfoRes o) {
                        handleHomeInfo(o);
                    }

                    void handleHomeInfo(HomePageInfoRes res) {
                        homePageInfo = res;
                        refreshAdapter();
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * 刷新界面
     */
    final void refreshAdapter() {
        // Every loader calls this after replacing a field, and notifyDataSetChanged makes the
        // adapter re-read all fragment state.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is the login started by the free-course button. After a successful login
        // with a verified phone, the trial page for selectedGroup opens with the token. A login
        // without a verified phone ends here with no prompt.
        switch (requestCode) {
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    if (UserHelper.getUser().isLogin && UserHelper.getUser().isMobileVerified) {//login and bind phone success
                        if (selectedGroup != null) {
                            String url = "http://mapp.learning.example/mobile/goods/try_study/?os=1&" +
                                    "group_id=" + selectedGroup.id + "&days=" + marketModel.extras.get(String.valueOf(selectedGroup.id)) +
                                    "&token=" + UserHelper.getToken();
                            BrowseActivity.startBrowse(getActivity(), url);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This runs before onCreateView, whose load path uses diskCache in requestHomeInfo.
        diskCache = SimpleDiskLruCache.getInstance(activity.getApplicationContext());
    }

    /**
     * loadCategories reads this value when the view is created, so it must be set before then to
     * restore the saved subject. The loaders also send it with each request.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are cleared before ButterKnife.reset, so no callback runs against the
        // nulled views.
        mCompositeSubscription.clear();
        ButterKnife.reset(this);
    }

    final void loadServiceQQ() {
        // A QQ number stored in PrefStore for the category is used directly; otherwise one is
        // requested from the server.
        String qq = PrefStore.getInstance().getExamServiceQqNum(categoryId);
        if (!TextUtils.isEmpty(qq)) {
            this.serviceQQ = qq;
            connectServiceView.setVisibility(View.VISIBLE);
        } else {
            requestServiceQQ();
        }
    }

    private void requestServiceQQ() {
        // The service view stays hidden until a response with an "xk" entry arrives. Errors are
        // ignored and leave it hidden.
        connectServiceView.setVisibility(View.GONE);
        IServerApi serverApi = DataApiFactory.getInstance().getServerApi();
        mCompositeSubscription.add(serverApi.getServiceQQList(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServiceQQListRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ServiceQQListRes serviceQQListRes) {
                        handleServiceQQ(serviceQQListRes);
                    }

                    void handleServiceQQ(ServiceQQListRes res) {
                        Map<String, String> data = res.data;
                        if (data != null && data.size() > 0) {
                            Set<String> keys = data.keySet();
                            // Only the "xk" entry is used. Its value becomes serviceQQ and is
                            // stored per category, so loadServiceQQ can skip the request next
                            // time.
                            for (String k : keys) {
                                if ("xk".equals(k)) {
                                    connectServiceView.setVisibility(View.VISIBLE);
                                    serviceQQ = data.get(k);
                                    PrefStore.getInstance().setExamServiceQqNum(categoryId, serviceQQ);
                                }
                            }
                        }
                    }
                }));
    }

}
