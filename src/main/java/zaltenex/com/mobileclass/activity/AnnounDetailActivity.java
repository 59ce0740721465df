/*
 * Shows one announcement from intent extras alone: title, formatted time and content. If the
 * extras say it is unread, it is stored as read and the app is told, so the list and other views
 * can update.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorsato.utils.TimeUtils;
import com.velrono.data.server.entity.Announce;
import com.yy.android.educommon.widget.TitleBar;
import com.zaltenex.android.kaota.R;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.storage.AnnounceStorage;
import zaltenex.com.mobileclass.storage.DbStore;

import java.util.Collections;

/**
 * One announcement, as the list or the notification hands it over. Opening an unread one marks it
 * read and posts ON_UPDATE_STATE_ANNOUNCE.
 */
public class AnnounDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announ_detail);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view, TitleBar titleBar) {
                finish();
            }
        });
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_announ_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_announ_time)).setText(TimeUtils.formatDateTime(intent.getLongExtra("time", 0)));
        ((TextView) findViewById(R.id.tv_announ_content)).setText(intent.getStringExtra("content"));
        // A missing is_readed extra defaults to 0, so an announcement without it is treated as
        // unread.
        if (intent.getIntExtra("is_readed", 0) == 0) {
            markRead(intent);
        }
    }

    private void markRead(Intent intent) {
        AnnounceStorage storage = DbStore.getInstance().getAnnounceStorage();
        // A missing id defaults to 0.
        int announceId = intent.getIntExtra("announceId", 0);
        Announce announce = storage.getAnnounce(announceId);
        // Not stored yet, for example when opened before the list was fetched. A record is built
        // from the extras so the read mark is kept. A later merge in the list screen copies that
        // mark over the server's copy.
        if (announce == null) {
            announce = new Announce();
            announce.id = announceId;
            announce.title = intent.getStringExtra("title");
            announce.content = intent.getStringExtra("content");
            announce.push_time = intent.getLongExtra("time", 0);
        }
        // Only the read flag changes on a stored record. Its other fields stay as stored.
        announce.is_readed = 1;
        storage.saveAnnounces(Collections.singletonList(announce));
        // Posted after the save, so listeners that reload from storage already see the read mark.
        EventBus.getDefault().post(LogicMessage.create(LogicType.ON_UPDATE_STATE_ANNOUNCE));
    }
}
