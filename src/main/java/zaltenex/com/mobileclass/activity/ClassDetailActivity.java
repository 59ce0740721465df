/*
 * Shows one course product, chosen by the "cid" intent extra. It fills in the name, the discounted
 * and original prices, and the summary. After views are injected and clicks wired, a non-zero cid
 * starts an Rx request for the goods detail. That request runs on the io scheduler and is observed
 * on the main thread. A successful detail then triggers a second request for the exam time of the
 * goods' second category. If that second request fails, the exam time is read from local storage
 * instead. The stored exam time decides whether the trial button opens a trial or a notice dialog.
 * Buy-now toggles the subject-selection panel, and back closes that panel before leaving. Both
 * subscriptions join the inherited `compositeSubscription`.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.ExamTime;
import com.velrono.data.server.entity.Goods;
import com.velrono.data.server.response.ExamTimeRes;
import com.velrono.data.server.response.GoodsDetailRes;
import com.lorsato.phone.Network;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.CommonDialog;
import com.yy.android.educommon.widget.CommonDialog.OnButtonClickListener;

import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.common.ui.SelectSubLayout;
import zaltenex.com.mobileclass.stat.StatAgent;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.utils.DialogUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassDetailActivity extends BaseActivity implements View.OnClickListener {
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
    @InjectView(R.id.combo_detail_thirdtitles)
    TextView comboDetailThirdtitles;
    @InjectView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @InjectView(R.id.combo_detail_youhuijia)
    TextView comboDetailYouhuijia;
    @InjectView(R.id.combo_detail_xuefei)
    TextView comboDetailXuefei;
    @InjectView(R.id.llyt_title)
    LinearLayout llytTitle;
    @InjectView(R.id.chtv_trial)
    CheckedTextView chtvTrial;
    @InjectView(R.id.rlyt_bottom_1)
    RelativeLayout rlytBottom1;
    @InjectView(R.id.chtv_collect)
    CheckedTextView chtvCollect;
    @InjectView(R.id.rlyt_bottom_2)
    RelativeLayout rlytBottom2;
    @InjectView(R.id.btn_add_to_shopping_cart)
    Button btnAddToShoppingCart;
    @InjectView(R.id.btn_buy_now)
    Button btnBuyNow;
    @InjectView(R.id.llyt_menu)
    LinearLayout llytMenu;
    @InjectView(R.id.combo_detail_fuwu_webview)
    TextView comboDetailFuwuWebview;
    @InjectView(R.id.choose_classes_parent)
    FrameLayout chooseClassesParent;
    @InjectView(R.id.select_subjects_layout)
    SelectSubLayout selectSubjectsLayout;

    /**
     * Stays null until `loadExamTime` either receives data or reads the local fallback. The trial
     * button checks it on each click.
     */
    ExamTime examTime = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_class_detail);
        // Must run before `initTitleBar` and `initBottomButtons`, which use the injected fields.
        ButterKnife.inject(this);
        initTitleBar();
        initBottomButtons();
        // With no cid, nothing is loaded and the views keep their layout text.
        int cid = getIntent().getIntExtra("cid", 0);
        if (cid != 0) {
            loadGoodsDetail(cid);
        }
    }

    private void loadGoodsDetail(int cid) {
        // When offline, only a toast is shown; there is no retry.
        if (Network.isConnected(ClassDetailActivity.this)) {
            compositeSubscription.add(DataApiFactory.getInstance().getServerApi().getGoodsDetail(cid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            YLog.exception(this, e);
                            ToastUtil.show(ClassDetailActivity.this, R.string.data_load_error);
                        }

                        @Override
                        public void onNext(Object o) {
                            // The subscriber is untyped, so the emitted item is cast to the
                            // expected response type.
                            GoodsDetailRes res = (GoodsDetailRes) o;
                            bindGoodsDetail(res);
                        }

                        private void bindGoodsDetail(GoodsDetailRes res) {
                            Goods goods = res.data;
                            if (goods != null) {
                                comboDetailThirdtitles.setText(goods.getName());
                                comboDetailYouhuijia.setText("优惠价: ￥" + goods.getPrice());
                                comboDetailXuefei.setText("￥" + goods.getOld_price());
                                // Strikes through the original price so it reads as the
                                // pre-discount fee.
                                comboDetailXuefei.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                comboDetailFuwuWebview.setText(goods.getSummary());
                                // Exam time is requested only after a detail response whose `data`
                                // is non-null.
                                loadExamTime(goods.getSecond_category());
                            }
                        }

                    }));
        } else {
            ToastUtil.show(ClassDetailActivity.this, "请检查网络设置!");
        }
    }

    /**
     * `examId` is the goods' second category, as passed from `bindGoodsDetail`.
     */
    final void loadExamTime(final int examId) {
        compositeSubscription.add(DataApiFactory.getInstance().getServerApi().getExamTime(examId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.exception(this, e);
                        // On any request error, the stored exam time for the same id is used
                        // instead.
                        examTime = DbStore.getInstance().getExamTimeStorage().getExamTime(examId);
                    }

                    @Override
                    public void onNext(Object o) {
                        ExamTimeRes res = (ExamTimeRes) o;
                        bindExamTime(res);
                    }

                    private void bindExamTime(ExamTimeRes res) {
                        // Overwrites any earlier value with the server's `data`.
                        examTime = res.data;
                    }

                }));

    }

    private void initTitleBar() {
        ivComHeaderLeft.setText("返回");
        tvComHeaderTittle.setText("课程详情");
        // Only the left header view gets a click listener; the right-side header views are left
        // unwired.
        ivComHeaderLeft.setOnClickListener(this);
    }

    private void initBottomButtons() {
        btnBuyNow.setOnClickListener(this);
        btnAddToShoppingCart.setOnClickListener(this);
        rlytBottom1.setOnClickListener(this);
        rlytBottom2.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back hides the panel only when it is visible and idle. While the panel is animating,
        // back falls through to `super` and leaves the screen.
        if (selectSubjectsLayout.getVisibility() == View.VISIBLE && !selectSubjectsLayout.isAnimating()) {
            selectSubjectsLayout.hide();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_com_header_left:
                finish();
                break;
            case R.id.btn_buy_now:
                // Taps during an animation are ignored so that show and hide never overlap.
                if (!selectSubjectsLayout.isAnimating()) {
                    if (selectSubjectsLayout.getVisibility() == View.GONE) {
                        selectSubjectsLayout.show();
                    } else {
                        selectSubjectsLayout.hide();
                    }
                }
                break;
            // Cancel and ok both only close the panel here.
            case R.id.cancel: {
                if (selectSubjectsLayout.getVisibility() == View.VISIBLE && !selectSubjectsLayout.isAnimating()) {
                    selectSubjectsLayout.hide();
                }
            } break;
            case R.id.ok: {
                if (selectSubjectsLayout.getVisibility() == View.VISIBLE && !selectSubjectsLayout.isAnimating()) {
                    selectSubjectsLayout.hide();
                }
            } break;
            case R.id.rlyt_bottom_1: {
                // The event is logged before `examTime` is checked, so it counts clicks even when
                // no trial is available.
                StatAgent.onEvent(getApplicationContext(), "Goods_details_Audition");
                if (examTime != null) {
                    ActUtils.startClassTrial(this, examTime.getObjectId(), false);
                } else {
                    new CommonDialog.Builder(this).setTitle("提示").setMessage("试听课程准备中")
                            .setPositiveButton("确定", new OnButtonClickListener() {
                                @Override
                                public void onButtonClick(CommonDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(true).create().show();
                }
            } break;
            case R.id.rlyt_bottom_2: {
                StatAgent.onEvent(getApplicationContext(), "Goods_details_Consult");
                // The call intent is built only if the user confirms; the cancel action is null.
                // `ACTION_CALL` dials directly, which needs the `CALL_PHONE` permission.
                DialogUtil.showConfirmDialog(this, "提示", "确定拨打客服电话吗？", "确定", "取消", new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                        startActivity(intent);
                    }
                }, null);
            } break;
        }
    }
}
