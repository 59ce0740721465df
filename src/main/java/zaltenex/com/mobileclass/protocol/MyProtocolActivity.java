/*
 * Lists the current user's study agreements and lets the user sign an unsigned one. loadAgreements
 * fetches the list on an IO thread, then on the main thread LoadingLayout shows loading, network
 * error with retry, or the empty state. onItemClick stores the tapped agreement in selected and
 * reveals the signing form. onClick sends the entered name and ID card number for selected, and on
 * success broadcasts, hides the form and reloads the list. Both requests are added to
 * compositeSubscription from BaseActivity.
 */
package zaltenex.com.mobileclass.protocol;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsato.utils.ToastUtil;
import com.velrono.data.DataApiFactory;
import com.velrono.data.server.response.AgreementListRes;
import com.velrono.data.server.response.AgreementSignRes;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.LoadingLayout;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's study agreements. Tapping an unsigned one opens its text and the signing form;
 * a signature is broadcast as "finish_sign_protocol" to the screens waiting for it.
 */
public class MyProtocolActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private LoadingLayout loadingLayout;
    private View signLayout;
    private TextView titleText;
    private TextView contentText;
    private EditText nameEditText;
    private EditText idCardEditText;
    /**
     * Backs the list rows position for position and is replaced on each successful load, so
     * onItemClick indexes the list now on screen.
     */
    private List<AgreementListRes.Agreement> agreements = new ArrayList<>();
    /**
     * Set only by onItemClick on an unsigned row and read by onClick for the agreement id; it
     * stays null until such a row is tapped.
     */
    private AgreementListRes.Agreement selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_protocol);
        listView = (ListView) findViewById(R.id.protocol_list_view);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        signLayout = findViewById(R.id.protocol_sign_layout);
        titleText = (TextView) findViewById(R.id.protocol_title_text);
        contentText = (TextView) findViewById(R.id.protocol_content_text);
        nameEditText = (EditText) findViewById(R.id.protocol_name_edittext);
        idCardEditText = (EditText) findViewById(R.id.protocol_idcard_edittext);
        findViewById(R.id.protocol_sign_btn).setOnClickListener(this);
        listView.setOnItemClickListener(this);
        loadingLayout.setEmptyText(getString(R.string.protocol_empty));
        // Retry from the error state runs the same load again.
        loadingLayout.setLoadingLayoutListener(new LoadingLayout.OnLoadingLayoutListener() {
            @Override
            public void onRetry(LoadingLayout layout) {
                loadAgreements();
            }
        });
        loadAgreements();
    }

    private void loadAgreements() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setState(LoadingLayout.LOADING);
        // The request runs on the IO scheduler and results come back on the main thread, where the
        // view updates below must happen.
        compositeSubscription.add(DataApiFactory.getInstance().getServerApi().getAgreementList(UserHelper.getToken(), 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AgreementListRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                        // Transport failures here and unsuccessful responses in onNext both end in
                        // NET_ERROR, from which the retry listener reloads.
                        loadingLayout.setState(LoadingLayout.NET_ERROR);
                    }

                    @Override
                    public void onNext(AgreementListRes res) {
                        if (!res.isSuccessful()) {
                            loadingLayout.setState(LoadingLayout.NET_ERROR);
                            return;
                        }
                        // A successful response with null data is treated as an empty list, which
                        // puts the layout into its EMPTY state.
                        showAgreements(res.data != null ? res.data : new ArrayList<AgreementListRes.Agreement>());
                    }
                }));
    }

    private void showAgreements(List<AgreementListRes.Agreement> list) {
        agreements = list;
        List<String> rows = new ArrayList<>();
        for (AgreementListRes.Agreement agreement : list) {
            // Status 1 counts as signed and any other value as unsigned; the title is formatted
            // into the chosen string resource.
            rows.add(getString(agreement.status == 1 ? R.string.protocol_signed : R.string.protocol_unsigned, agreement.title));
        }
        // A new adapter on each load replaces the previous rows.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // When empty, the layout stays visible with the empty text set in onCreate; otherwise it
        // is hidden so the list shows.
        if (list.isEmpty()) {
            loadingLayout.setState(LoadingLayout.EMPTY);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AgreementListRes.Agreement agreement = agreements.get(position);
        // A signed agreement only gets a toast and leaves selected and the form unchanged.
        if (agreement.status == 1) {
            ToastUtil.show(this, R.string.protocol_already_signed);
            return;
        }
        // Kept for onClick, which sends this agreement's id.
        selected = agreement;
        titleText.setText(agreement.title);
        contentText.setText(agreement.content);
        signLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        String name = nameEditText.getText().toString().trim();
        String idCard = idCardEditText.getText().toString().trim();
        // Both fields are trimmed first, so whitespace-only input counts as empty and no request
        // is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            ToastUtil.show(this, R.string.protocol_sign_empty_notice);
            return;
        }
        // The dialog stays up until onCompleted or onError dismisses it.
        ProgressDialogUtil.showProgress(this, false);
        final int agreementId = selected.id;
        // The request carries the token, name, ID card number, the user's mobile number and the
        // agreement id as a string; two arguments go as empty strings.
        compositeSubscription.add(DataApiFactory.getInstance().getServerApi()
                .signAgreement(UserHelper.getToken(), name, idCard, "", UserHelper.getUser().mob, "", String.valueOf(agreementId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AgreementSignRes>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so the dialog is dismissed after both
                        // successful and unsuccessful responses.
                        ProgressDialogUtil.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                        ProgressDialogUtil.dismissProgress();
                        ToastUtil.show(MyProtocolActivity.this, R.string.protocol_sign_fail);
                    }

                    @Override
                    public void onNext(AgreementSignRes res) {
                        if (!res.isSuccessful()) {
                            // The server's status message is preferred; the generic failure text
                            // is used when mStatus is missing.
                            ToastUtil.show(MyProtocolActivity.this, res.mStatus != null ? res.mStatus.msg : getString(R.string.protocol_sign_fail));
                            return;
                        }
                        ToastUtil.show(MyProtocolActivity.this, R.string.protocol_sign_success);
                        // Screens listening for this action learn that signing is done.
                        sendBroadcast(new Intent("finish_sign_protocol"));
                        signLayout.setVisibility(View.GONE);
                        // Reloading shows the new signed label and resets the loading state for
                        // the list.
                        loadAgreements();
                    }
                }));
    }
}
