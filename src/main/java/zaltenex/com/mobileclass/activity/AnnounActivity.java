/*
 * Shows the user's announcements from local storage, with the server as the source of new data. On
 * create, the list is fetched with the user's token. The response is merged into storage, keeping
 * local read marks, and the list is redrawn from storage. On error, the stored list is still
 * shown. onResume redraws from storage so read marks made in the detail screen appear. A tap opens
 * the detail screen with every field as an extra.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsato.utils.TimeUtils;
import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.Announce;
import com.velrono.data.server.response.UserAnnounceRes;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.LoadingLayout;
import com.yy.android.educommon.widget.TitleBar;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.adapter.BaseCommonAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.storage.AnnounceStorage;
import zaltenex.com.mobileclass.storage.DbStore;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 公告: the user's announcements, newest first, from the announce table; the server's list is
 * stored there on opening. Unread ones are marked until opened.
 */
public class AnnounActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    LoadingLayout loadingLayout;
    /**
     * This is the list behind the current adapter. onItemClick indexes into it, so it must be
     * replaced whenever the adapter is.
     */
    List<Announce> announces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announ);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view, TitleBar titleBar) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.lv_announ);
        listView.setOnItemClickListener(this);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setEmptyText(getString(R.string.announ_empty));
        loadingLayout.setLoadingLayoutListener(new LoadingLayout.OnLoadingLayoutListener() {
            @Override
            public void onRetry(LoadingLayout layout) {
                loadAnnounces();
            }
        });
        // onResume runs right after this, so the stored list shows while the request is still
        // pending.
        loadAnnounces();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the detail screen redraws the list with the read mark that screen stored.
        showAnnounces();
    }

    private void loadAnnounces() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The loading state stays until showAnnounces hides the layout or switches it to empty.
        loadingLayout.setState(LoadingLayout.LOADING);
        compositeSubscription.add(DataApiFactory.getInstance().getServerApi().getUserAnnounce(UserHelper.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserAnnounceRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                        // On failure, whatever is already stored is still shown, so offline users
                        // see old announcements.
                        showAnnounces();
                    }

                    @Override
                    public void onNext(UserAnnounceRes res) {
                        // An unsuccessful or empty response stores nothing, and the stored list is
                        // shown unchanged.
                        if (res.isSuccessful() && res.data != null) {
                            saveAnnounces(res.data);
                        }
                        showAnnounces();
                    }
                }));
    }

    /**
     * The server does not know what was read here, so a stored announcement keeps its read state.
     */
    private void saveAnnounces(List<Announce> list) {
        AnnounceStorage storage = DbStore.getInstance().getAnnounceStorage();
        for (Announce announce : list) {
            // Example: stored id 7 has is_readed 1 and the server sends id 7 with 0. Id 7 is saved
            // with 1, so it does not come back as unread.
            Announce stored = storage.getAnnounce(announce.id);
            if (stored != null) {
                announce.is_readed = stored.is_readed;
            }
        }
        // The whole batch is written at once, after the read marks are merged in.
        storage.saveAnnounces(list);
    }

    private void showAnnounces() {
        announces = DbStore.getInstance().getAnnounceStorage().getAnnounces();
        // A new adapter over the fresh list replaces the old one and keeps the announces field in
        // step.
        listView.setAdapter(new AnnounceAdapter(announces));
        // With nothing stored, the layout stays visible in its empty state and shows the empty
        // text.
        if (announces.isEmpty()) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setState(LoadingLayout.EMPTY);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter shows.
        Announce announce = announces.get(position);
        Intent intent = new Intent(this, AnnounDetailActivity.class);
        intent.putExtra("announceId", announce.id);
        intent.putExtra("content", announce.content);
        intent.putExtra("title", announce.title);
        intent.putExtra("time", announce.push_time);
        intent.putExtra("is_readed", announce.is_readed);
        startActivity(intent);
    }

    class AnnounceAdapter extends BaseCommonAdapter<Announce> {

        AnnounceAdapter(List<Announce> data) {
            super(AnnounActivity.this, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps old content, so every field below is set on each call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_announ, parent, false);
            }
            Announce announce = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_announ_title)).setText(announce.title);
            ((TextView) convertView.findViewById(R.id.tv_announ_time)).setText(TimeUtils.formatDateTime(announce.push_time));
            // Each row sets the marker to visible or gone, so a recycled unread row never leaves a
            // stale marker on a read one.
            convertView.findViewById(R.id.tv_announ_unread).setVisibility(announce.is_readed == 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
