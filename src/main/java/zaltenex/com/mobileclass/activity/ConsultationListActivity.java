/*
 * Shows a paged list of articles for one scid and consultType read from the launch Intent, loading
 * 20 per page from the server API with a disk cache as fallback. onCreate wires the list, footer,
 * pull-to-refresh and retry, then loadData starts page 1. Scrolling to the end increments page and
 * calls requestArticles again. requestArticles tries the network first and reads the cached list
 * for the same page only when the network result is empty or null. Its subscriber either feeds
 * showArticles or switches the LoadingLayout to its empty or error state. The page field,
 * noMoreData, articlesSub and the shared articles list that the adapter reads coordinate these
 * steps.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.IServerApi;
import com.velrono.data.server.entity.Article;
import com.velrono.data.server.response.ArticleRes;
import com.lorsato.utils.CollectionUtils;
import com.lorsato.utils.UIUtils;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.cache.SimpleDiskLruCache;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.utils.NetworkUtil;
import com.yy.android.educommon.widget.LoadingLayout;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.adapter.ConsultationAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.stat.StatAgent;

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
 * 资讯列表
 */
public class ConsultationListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView; 
    private ConsultationAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    LoadingLayout loadingLayout;
    private TitleBar titleBar;
    /**
     * Shared cache assigned in onCreate. This class writes only page 1 results, under keys built
     * from scid, consultType and page, and loadData reads it immediately, so it must be set before
     * loadData runs.
     */
    SimpleDiskLruCache diskCache;

    /**
     * 1-based page index. Refresh, reload and loadData reset it to 1, and scrolling to the bottom
     * increments it before requesting. A failed load more decrements it again.
     */
    int page = 1;
    /**
     * Backing list handed to the adapter in onCreate. showArticles mutates it in place and then
     * notifies the adapter, so the list object must not be replaced with a new one.
     */
    List<Article> articles = new ArrayList<Article>();
    /**
     * Both come from the launch Intent. consultType 6, 7 or 8 selects the title, empty text and
     * click statistic event; other values leave those untouched.
     */
    int scid;
    int consultType;
    private LinearLayout footerLayout;
    private TextView loadMoreView;
    /**
     * Set when a page returns fewer than 20 items or a later page returns none, and it blocks
     * scroll loading. requestArticles clears it at the start of every request.
     */
    boolean noMoreData = false;
    /**
     * Subscription of the latest request. requestArticles cancels it before starting another, and
     * the scroll listener loads more only when it is null or already unsubscribed.
     */
    Subscription articlesSub;

    /**
     *控制listview的加载更多
     * 0 代表隐藏全部
     * 1 代表显示：加载更多
     * 2 代表显示：正在加载
     * 3 代表显示：空
     * @param state
     */
    private void setFooterState(int state){
        // States 0, 3 and any unknown value all hide the footer; only 1 and 2 show it, with
        // different text.
        switch (state){
            case 0:
                footerLayout.setVisibility(View.GONE);
                break;
            case 1:
                footerLayout.setVisibility(View.VISIBLE);
                loadMoreView.setText("加载更多 >");
                break;
            case 2:
                footerLayout.setVisibility(View.VISIBLE);
                loadMoreView.setText("正在加载...");
                break;
            case 3:
                footerLayout.setVisibility(View.GONE);
                break;
            default:
                footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 打开资讯列表, scid 和 consultType 通过 Intent 传入
     * @param context
     * @param scid
     * @param articleId
     */
    public static void start(Context context, int scid, int articleId){
        // The articleId argument is stored under consult_type, so it becomes consultType in
        // onCreate; scid goes under consult_scid.
        Intent intent = new Intent(context, ConsultationListActivity.class);
        intent.putExtra("consult_type" , articleId);
        intent.putExtra("consult_scid" , scid);

        context.startActivity(intent);
    }

    /**
     * 得到数据后传过来的集合
     * 显示集合的数据
     * 更新UI
     * 第一页没有数据时显示空页面
     * @param articles
     */
    private void showArticles(List<Article> articles) {
        // An empty first page switches the loading layout to its empty state and leaves the
        // current list untouched.
        if (page == 1 && articles.size() == 0) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setState(3);
        }else {
            // Example: page 2 returning 12 items shows the toast, sets noMoreData and still
            // appends the 12, while a full page of 20 keeps scroll loading enabled.
            if (articles.size() < 20) {
                // 不足一页, 没有更多数据
                if (page == 1) {
                    setFooterState(0);
                } else {
                    UIUtils.showToast("没有更多数据");
                }
                noMoreData = true;
            } else {
                noMoreData = false;
            }
            // Page 1 replaces the list so refresh and retry do not duplicate items; later pages
            // append.
            if (page == 1) {
                this.articles.clear();
            }
            this.articles.addAll(articles);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置标题栏
     */
    private void setupTitleBar(){
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v, TitleBar titleBar) {
                finish();
            }
        });
        // Only consultType 6, 7 and 8 set a title; any other value keeps the title from the
        // layout.
        switch(this.consultType){
            case 6:
                titleBar.setTitle(getResources().getString(R.string.article_home_education_string));
                break;
            case 7:
                titleBar.setTitle(getResources().getString(R.string.article_exam_psychology_string));
                break;
            case 8:
                titleBar.setTitle(getResources().getString(R.string.article_activity_zone_string));
                break;
        }
    }

    /**
     * 各个模块EmptyView的显示
     */
    private void setupEmptyView() {
        switch (this.consultType){
            case 6:
                loadingLayout.setEmptyText(getString(R.string.article_no_exam_guidance_notice));
                break;
            case 7:
                loadingLayout.setEmptyText(getString(R.string.article_no_exam_dynamics_notice));
                break;
            case 8:
                loadingLayout.setEmptyText(getString(R.string.article_no_activity_zone_notice));
                break;
        }
    }

    /**
     * 加载数据: 没有网络且没有缓存时显示错误页, 否则从第一页开始请求
     */
    private void loadData() {
        // The cache check uses the current page, which is 1 on the call from onCreate. Offline
        // with no cached page shows the error state and sends no request; offline with a cache
        // still calls requestArticles, whose network attempt fails so onError shows the cached
        // list.
        if (!NetworkUtil.isNetworkAvailable(this) && !diskCache.contains("key_second_article_" + this.scid + "_" + this.consultType + "_" + this.page)){
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setState(2);
        }else{
            this.page = 1;
            loadingLayout.setVisibility(View.VISIBLE);
            requestArticles();
        }
    }

    /**
     * 加载文章列表
     * 先取服务器数据, 没有数据时再取缓存中的数据
     */
    final void requestArticles() {
        // Cancelling the earlier request keeps a late response for an old page from reaching the
        // subscriber and changing the list.
        if (articlesSub != null) {
            articlesSub.unsubscribe();
        }
        // Cleared before every request; showArticles or onError set it again when the end is
        // reached.
        noMoreData = false;
        // Captured as final so the page sent to the server and the cache key stay fixed even if
        // page changes before this request finishes.
        final int requestPage = page;
        IServerApi api = DataApiFactory.getInstance().getServerApi();

        // 加载缓存数据
        Observable<List<Article>> cacheObservable = Observable.create(new Observable.OnSubscribe<List<Article>>() {
            @Override
            public void call(final Subscriber<? super List<Article>> subscriber) {
                // Emits the cached list for requestPage, or an empty list when none exists, so
                // that first() rejects it rather than failing on null; a cache read exception
                // becomes onError.
                try {
                    // 从缓存中加载数据
                    List<Article> cacheData = (ArrayList<Article>) diskCache
                            .get("key_second_article_" + scid + "_" + consultType + "_" + requestPage);
                    if (cacheData == null) {
                        YLog.debug(this, "article no cache ");
                        cacheData = new ArrayList<Article>(0);
                    }

                    subscriber.onNext(cacheData);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        // Asks the server for 20 items of requestPage. A successful page 1 response is copied and
        // written to the cache. res.data is emitted whether or not the response succeeded, so an
        // empty or null result falls through to the cache.
        Observable<List<Article>> networkObservable = api
                .getArticles(scid, requestPage, 20, consultType)
                .flatMap(new Func1<ArticleRes, Observable<List<Article>>>() {
                    @Override
                    public Observable<List<Article>> call(ArticleRes res) {
                        List<Article> dataList = new ArrayList<Article>();
                        if (res.isSuccessful()) {
                            if (requestPage == 1) {
                                dataList.addAll(res.data);
                                diskCache.put("key_second_article_" +
                                        scid + "_" + consultType + "_" + requestPage, dataList);
                            }
                        }
                        return Observable.just(res.data);
                    }
                });

        // concat subscribes to the cache only after the network source completes, and first takes
        // the first non-empty list, so a non-empty network page wins. If neither source yields
        // items, first reports NoSuchElementException to onError. A network error reaches onError
        // without trying the cache.
        Subscription sub = Observable
                .concat(networkObservable, cacheObservable)
                .first(new Func1<List<Article>, Boolean>() {
                    @Override
                    public Boolean call(List<Article> articles) {
                        return articles != null && articles.size() > 0;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Article>>() {
                    // Runs after a non-empty list has been shown. The loading layout stays visible
                    // only while page 1 still has no items; the footer is hidden and the refresh
                    // spinner stopped in both cases.
                    @Override
                    public void onCompleted() {
                        if (page == 1 && CollectionUtils.isEmpty(articles)) {
                            loadingLayout.setVisibility(View.VISIBLE);
                        }else {
                            loadingLayout.setVisibility(View.GONE);
                        }
                        setFooterState(3);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The cache entry for the current page is checked first; if it holds items
                        // they are shown and no error is reported.
                        swipeRefreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        // 加载网络数据错误
                        List<Article> cacheData = (ArrayList<Article>) diskCache.get(
                                "key_second_article_" + scid + "_" + consultType + "_" + page);
                        if (cacheData != null && cacheData.size() > 0) {
                            showArticles(cacheData);
                            setFooterState(3);
                        } else if(e instanceof NoSuchElementException){
                            // 没有数据： 1. 没有网络没有缓存 2. 有网没有数据
                            if (!CollectionUtils.isEmpty(cacheData)) {
                                showArticles(cacheData);
                                setFooterState(3);
                            }else if (page > 1 && !CollectionUtils.isEmpty(articles)) {
                                UIUtils.showToast("没有更多数据");
                                noMoreData = true;
                                setFooterState(3);
                            }else{
                                // Nothing loaded at all shows the empty state, whose retry
                                // restarts from page 1.
                                loadingLayout.setVisibility(View.VISIBLE);
                                loadingLayout.setState(3);
                            }
                        } else {
                            // Any other failure counts as a network error. A failed load more
                            // decrements page so the next scroll asks for the same page again:
                            // page 3 failing sets page back to 2, and the next scroll requests 3.
                            // Otherwise the error state is shown.
                            UIUtils.showToast(R.string.net_work_connect_error);
                            if (!CollectionUtils.isEmpty(articles) && page > 1) {
                                UIUtils.showToast(R.string.article_list_load_more_error);
                                page--;
                                setFooterState(3);
                            } else {
                                loadingLayout.setVisibility(View.VISIBLE);
                                loadingLayout.setState(2);
                                setFooterState(3);
                            }
                        }

                    }

                    @Override
                    public void onNext(List<Article> articles) {
                        handleArticles(articles);
                    }

                    private void handleArticles(List<Article> articles) {
                        if (articles != null && articles.size() > 0) {
                            showArticles(articles);
                        } else {
                            loadingLayout.setVisibility(View.VISIBLE);
                            loadingLayout.setState(3);
                        }
                    }
                });
        // Registered with the base activity's compositeSubscription and also kept in articlesSub
        // so the next request and the scroll check can see it.
        compositeSubscription.add(sub);
        articlesSub = sub;
    }

    /**
     * onCreate方法,创建
     * 初始化view、footer和LoadingLayout
     * 设置Adapter、加载更多、下拉刷新和重新加载的监听
     * 设置title
     * 各个模块EmptyView的显示
     * 加载数据
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_list);

        // Missing extras default to 0, which matches none of the consultType cases.
        scid = getIntent().getIntExtra("consult_scid", 0);
        consultType = getIntent().getIntExtra("consult_type", 0);

        listView = (ListView) findViewById(R.id.consultation_list_view);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
        loadingLayout = (LoadingLayout)findViewById(R.id.loading_layout);
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        // The footer is added before setAdapter, so the list wraps the adapter together with the
        // footer row.
        View footerView = getLayoutInflater().inflate(R.layout.consult_list_footer, null);
        footerLayout = (LinearLayout)footerView.findViewById(R.id.consult_listview_footer_layout);
        loadMoreView = (TextView)footerView.findViewById(R.id.loading_more_footer_view);
        listView.addFooterView(footerView);
        adapter = new ConsultationAdapter(this, articles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动停止
                switch (scrollState){
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // getCount includes the footer, so this holds when the footer row is the
                        // last visible one. It skips loading after a short page and while a
                        // request is running, since articlesSub reports unsubscribed once a
                        // request finishes or is cancelled.
                        if (view.getLastVisiblePosition() == view.getCount() - 1 &&
                                noMoreData == false &&
                                (articlesSub == null || articlesSub.isUnsubscribed())) {
                            // 加载更多
                            setFooterState(2);
                            // page is incremented before the request, and onError undoes it on a
                            // network failure.
                            page++;
                            requestArticles(); // 加载更多数据
                        }
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, so showArticles replaces the list.
                page = 1;
                requestArticles();// 刷新
            }
        });
        // Starts in state 1 but hidden; loadData makes it visible.
        loadingLayout.setState(1);
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.setLoadingLayoutListener(new LoadingLayout.OnLoadingLayoutListener() {
            @Override
            public void onRetry(LoadingLayout loadingLayout) {
                page = 1;
                requestArticles();// 空数据页面刷新
            }
        });
        footerLayout.setVisibility(View.GONE);

        // Must be set before loadData, which reads the cache on its first line.
        diskCache = SimpleDiskLruCache.getInstance(this);

        setupTitleBar();
        setupEmptyView();

        loadData();
    }

    /**
     * listview监听
     * 按模块统计点击事件
     * 打开文章浏览页
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position also counts the footer row, whose item is null because it was added without
        // data, so the null check below ignores footer clicks.
        Article article = (Article) parent.getAdapter().getItem(position);

        // Records one statistic event per consultType 6, 7 or 8; other types record nothing.
        switch (this.consultType){
            case 6:
                StatAgent.onEvent(this ,"News_jiatingjiaoyu_List");
                break;
            case 7:
                StatAgent.onEvent(this ,"News_kaoshixinli_List");
                break;
            case 8:
                StatAgent.onEvent(this ,"News_huodongzhuanqun_List");
                break;
        }

        // Articles without a url are ignored. The last argument gets "&s=1", and sub_type "1"
        // appends it a second time, while article.url is passed unchanged.
        if (article != null && !TextUtils.isEmpty(article.url)) {
            String url = article.url + "&s=1";
            if ("1".equals(article.sub_type)){
                url = url + "&s=1";
            }
            BrowseActivity.startBrowseWithShare(this, article.url, true,
                    article.title, article.sub_title, article.cover, url);
        }
    }
}
