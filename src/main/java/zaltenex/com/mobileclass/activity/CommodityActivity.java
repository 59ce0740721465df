/*
 * Lists the goods for the second category id passed as "scaid". loadGoods asks the server for the
 * first page of goods on the io scheduler. Back on the main thread, it either puts the loading
 * layout into an error or empty state, or binds the list and hides the layout. onCreate and the
 * layout's retry both go through loadGoods. goodsList is shared by the adapter and onItemClick, so
 * a tapped position maps to the goods shown in that row.
 */
package zaltenex.com.mobileclass.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.Goods;
import com.velrono.data.server.response.GoodsListRes;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.LoadingLayout;
import com.yy.android.educommon.widget.TitleBar;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.adapter.BaseCommonAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.utils.ActUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品列表: the goods on sale for one second category ("scaid"), under its name ("title"). A goods
 * opens its detail page.
 */
public class CommodityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Only page 1 is requested with this size, so no more than one page of goods is ever fetched.
     */
    private static final int PAGE_SIZE = 20;

    ListView listView;
    LoadingLayout loadingLayout;
    List<Goods> goodsList = new ArrayList<>();
    int scaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_commodity);
        scaid = getIntent().getIntExtra("scaid", 0);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view, TitleBar titleBar) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.lv_commodity);
        listView.setOnItemClickListener(this);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setLoadingLayoutListener(new LoadingLayout.OnLoadingLayoutListener() {
            @Override
            public void onRetry(LoadingLayout layout) {
                loadGoods();
            }
        });
        loadGoods();
    }

    private void loadGoods() {
        // Each call resets the layout to the loading state, covering the list until the reply
        // decides what to show.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setState(LoadingLayout.LOADING);
        compositeSubscription.add(DataApiFactory.getInstance().getServerApi().getGoodsList(scaid, 1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsListRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                        loadingLayout.setState(LoadingLayout.NET_ERROR);
                    }

                    @Override
                    public void onNext(GoodsListRes res) {
                        // An unsuccessful reply is shown as a network error, the same state a
                        // thrown error leads to.
                        if (!res.isSuccessful()) {
                            loadingLayout.setState(LoadingLayout.NET_ERROR);
                        } else if (res.data == null || res.data.isEmpty()) {
                            loadingLayout.setState(LoadingLayout.EMPTY);
                        } else {
                            // The list is replaced rather than appended to, and a new adapter is
                            // built on it, so rows and goodsList match index for index.
                            goodsList = res.data;
                            listView.setAdapter(new GoodsAdapter(goodsList));
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes goodsList, which is the same list the adapter was built on.
        ActUtils.startClassDetail(this, goodsList.get(position).getId(), false);
    }

    class GoodsAdapter extends BaseCommonAdapter<Goods> {

        GoodsAdapter(List<Goods> data) {
            super(CommodityActivity.this, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The strike-through flag is set only when a row is inflated; recycled rows keep
                // their paint, so they need no second call.
                convertView = inflater.inflate(R.layout.item_commodity, parent, false);
                TextView oldPrice = (TextView) convertView.findViewById(R.id.tv_commodity_old_price);
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            Goods goods = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_commodity_name)).setText(goods.getName());
            ((TextView) convertView.findViewById(R.id.tv_commodity_summary)).setText(goods.getSummary());
            ((TextView) convertView.findViewById(R.id.tv_commodity_price)).setText("￥" + goods.getPrice());
            ((TextView) convertView.findViewById(R.id.tv_commodity_old_price)).setText("￥" + goods.getOld_price());
            return convertView;
        }
    }
}
