/*
 * Shows the trial lessons of one course in a list and plays the one the user taps. onCreate binds
 * the views, sets up the header and the list listener, then reads the "cid" extra and, when it is
 * non-zero, fetches the lesson list from the server. handleResult stores the returned courses in
 * courses and hands that same list to the adapter, so onItemClick can index courses by list
 * position. Playback starts at once on Wi-Fi and otherwise only after the user confirms in a
 * dialog.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.GoodsCourse;
import com.velrono.data.server.response.PreListenListRes;
import com.lorsato.phone.Network;
import com.lorsato.utils.NetUtils;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.CommonDialog;

import zaltenex.com.mobileclass.adapter.LessonTrialAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 试听课程 Activity
 */

public class ClassTrialActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @InjectView(R.id.iv_com_header_left)
    TextView ivComHeaderLeft;

    @InjectView(R.id.tv_com_header_tittle)
    TextView tvComHeaderTittle;

    @InjectView(R.id.iv_com_header_right)
    ImageView ivComHeaderRight;

    @InjectView(R.id.tv_com_header_right)
    TextView tvComHeaderRight;

    @InjectView(R.id.rlyt_common_header)
    RelativeLayout rlytCommonHeader;
    @InjectView(R.id.llyt_error_page)
    LinearLayout emptyView;
    @InjectView(R.id.lv_hot_video)
    ListView lvHotVideo;

    /**
     * Replaced by the server data in handleResult. Until then it is empty, and no adapter is set,
     * so the list offers nothing to click.
     */
    List<GoodsCourse> courses = new ArrayList<>();

    /**
     * Without a connection only a toast is shown and the list stays as it is.
     */
    private void loadTrialLessons(final int cid) {
        if (Network.isConnected(this)) {
            // The first subscribeOn puts the request on the io scheduler. The later
            // subscribeOn(mainThread) makes subscription start on the main thread, so the
            // doOnSubscribe progress dialog is shown there. Results come back on the main thread
            // for the view updates. The subscription is added to the inherited
            // compositeSubscription.
            compositeSubscription.add(DataApiFactory.getInstance().getServerApi().getPreListenList(cid)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            ProgressDialogUtil.showProgress(ClassTrialActivity.this, "正在加载中...", 0, true);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PreListenListRes>() {
                        @Override
                        public void onCompleted() {
                            ProgressDialogUtil.dismissProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressDialogUtil.dismissProgress();
                            YLog.error(this, e);
                            // A failed request swaps the list for the error page.
                            emptyView.setVisibility(View.VISIBLE);
                            lvHotVideo.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(PreListenListRes preListenListRes) {
                            handleResult(preListenListRes);
                        }
                    }));
        } else {
            ToastUtil.show(this, "请检查网络设置!");
        }
    }

    private void handleResult(PreListenListRes res) {
        // Status code 0 is treated as success. Any other code only shows a toast and leaves both
        // views as they are.
        if (res.mStatus.code == 0) {
            courses = res.data;
            if (courses.size() > 0) {
                LessonTrialAdapter adapter = new LessonTrialAdapter(this, courses);
                // The adapter gets the same list object that onItemClick reads, so list positions
                // and indexes into courses line up.
                lvHotVideo.setAdapter(adapter);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                lvHotVideo.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.show(this, "暂无数据");
        }
    }

    private void initTitleBar() {
        ivComHeaderLeft.setText("课程详情");
        tvComHeaderTittle.setText("试听");

        // The left header view is text used as a back control that closes the screen.
        ivComHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListView() {
        lvHotVideo.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_class_trial);

        // Injection must run after setContentView so the ids exist in the view tree. It must also
        // run before initTitleBar and initListView, which use the injected fields.
        ButterKnife.inject(this);

        initTitleBar();
        initListView();

        Intent intent = getIntent();
        // A missing extra gives 0, which skips loading and leaves the list empty.
        int cid = intent.getIntExtra("cid", 0);
        if (cid != 0) {
            loadTrialLessons(cid);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final GoodsCourse course = courses.get(position);
        // On Wi-Fi the player starts at once. On other networks a dialog asks first, and only its
        // right button starts playback. course is final so the dialog listener can use it.
        if (NetUtils.isWifi(this)) {
            ActUtils.startVideoPlayerFromContext(this, null, course.title, course.lesson_id, 0, 0L);
        } else {
            new CommonDialog.Builder(this).
                    setTitle("提示").
                    setMessage(getResources().getString(R.string.lessonlist_wifisetup)).
                    setLeftButton("取消", null).
                    setRightButton("确定", new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, int which) {
                            ActUtils.startVideoPlayerFromContext(ClassTrialActivity.this, null, course.title, course.lesson_id, 0, 0L);
                        }
                    }).
                    setCancelable(true).
                    create().show();
        }
    }
}
