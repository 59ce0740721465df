/*
 * Collects a feedback report (type, description, contact), checks it, and sends it either as plain
 * text or with a zip of recent logs and two local databases. onCreate wires the title bar, a
 * 1000-character cap on the description and the type controls, which all write the shared
 * feedbackType field. The header submit button runs onClick, which validates in a fixed order and
 * calls submitFeedback; that method picks the sending path from feedbackType. The plain path hands
 * off to FeedBackAsyncTask, while the log path is an Rx chain that zips and sends on an IO thread
 * and reports back on the UI thread. The submit button stays hidden while a send is in flight and
 * is shown again on failure.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsato.utils.NetUtils;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.hqdns.HQDns;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.feedback.FeedbackController;
import com.yy.android.educommon.feedback.FeedbackLogLevelEnum;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.utils.ZipUtils;
import com.yy.android.educommon.widget.CommonDialog;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.utils.DialogUtil;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;
import zaltenex.com.mobileclass.widget.FeedBackAlertDialog;
import zaltenex.com.mobileclass.common.ui.SwitchButton;

import java.io.File;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private TextView backButton;
    private TextView titleView;
    /**
     * Package-private so FeedBackAsyncTask can make it visible again after a send; it acts as the
     * submit button and is hidden while a request runs.
     */
    TextView rightButton;
    EditText contentEdit;
    EditText contactEdit;
    private RadioGroup feedbackTypeGroup;

    /**
     * Trimmed description captured in onClick; sendFeedbackTask checks it again before sending.
     */
    private String feedbackContent;
    /**
     * Sending mode read by submitFeedback: 1 plain, 2 with logs at ERROR level, 3 with logs at
     * FEEDBACK level. Both the switch and the radio group write it, so whichever changed last
     * decides; it starts at 0.
     */
    int feedbackType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback);
        backButton = (TextView) findViewById(R.id.iv_com_header_left);
        titleView = (TextView) findViewById(R.id.tv_com_header_tittle);
        rightButton = (TextView) findViewById(R.id.tv_com_header_right);
        TextView sendBtn = (TextView) findViewById(R.id.fb_send_btn);
        contentEdit = (EditText) findViewById(R.id.fb_send_content);
        SwitchButton switchButton = (SwitchButton) findViewById(R.id.feed_back_switch_button);
        contactEdit = (EditText) findViewById(R.id.fb_telephone);
        feedbackTypeGroup = (RadioGroup) findViewById(R.id.fb_type_group);

        initTitleBar();
        contentEdit.addTextChangedListener(new TextWatcher() {

            // Cleared by afterTextChanged when text had to be cut; the delete it performs fires
            // onTextChanged again, which then sees the flag.
            private boolean isLengthAcceptable = true;
            // Start and length of the latest insertion, recorded so afterTextChanged knows which
            // characters are new.
            private int insertStart;
            private int insertCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                insertStart = start;
                insertCount = count;
                if (!isLengthAcceptable) {
                    Toast.makeText(FeedBackActivity.this, "字数不能超过1000", Toast.LENGTH_SHORT).show();
                    Editable editable = contentEdit.getText();
                    Selection.setSelection(editable, editable.length());
                }
            }

            // When the text passes 1000 characters, the newly entered characters beyond the limit
            // are dropped. For example, 1001 characters become 1000. The flag then makes the next
            // onTextChanged show the limit toast and move the cursor to the end.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 1000) {
                    isLengthAcceptable = false;
                    // Example: with 998 characters, pasting 5 at position 998 gives length 1003
                    // and end 1003, so 1000..1003 is deleted and only the first 2 pasted
                    // characters stay. Math.max keeps the start from going below zero.
                    int end = insertStart + insertCount;
                    // The excess is removed from the end of the inserted range in one step.
                    s.delete(Math.max(0, end - (s.length() - 1000)), end);
                } else {
                    isLengthAcceptable = true;
                }
            }
        });

        sendBtn.setOnClickListener(this);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means type 2 (logs at ERROR level), unchecked means type 1 (plain); the
                // radio group writes the same field.
                if (isChecked) {
                    feedbackType = 2;
                } else {
                    feedbackType = 1;
                }
            }
        });
        switchButton.setChecked(false);

        feedbackTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current selection rather than checkedId; an id not listed
                // leaves feedbackType unchanged.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.product_feedback:
                        feedbackType = 1;
                        break;
                    case R.id.program_bug_feedback:
                        feedbackType = 2;
                        break;
                    case R.id.course_feedback:
                        feedbackType = 3;
                        break;
                }
            }
        });

        // Replaces the guest defaults declared below with the logged-in user's name and id; only
        // the log path sends these, as FeedBackAsyncTask reads the user itself.
        if (UserHelper.getUser().isLogin) {
            userName = UserHelper.getUser().Name;
            userId = UserHelper.getUser().Id;
        }
    }

    /**
     * Maps the numeric level from submitFeedback to the library enum: 2 becomes ERROR and any
     * other value, including 3, becomes FEEDBACK.
     */
    private FeedbackLogLevelEnum logLevelOf(int logLevel) {
        FeedbackLogLevelEnum logLevelEnum;
        switch (logLevel) {
            case 2:
                logLevelEnum = FeedbackLogLevelEnum.ERROR;
                break;
            default:
                logLevelEnum = FeedbackLogLevelEnum.FEEDBACK;
                break;
        }
        return logLevelEnum;
    }

    /**
     * Guest name and id used when nobody is logged in; field initializers run before onCreate can
     * replace them.
     */
    String userName = "游客";
    long userId = 0L;

    /**
     * Plain path: does nothing when the description is empty, otherwise sends on
     * FeedBackAsyncTask, which keeps only a weak reference to this activity.
     */
    private void sendFeedbackTask(String feedbackParamStr) {
        if (!TextUtils.isEmpty(feedbackContent)) {
            FeedBackAsyncTask feedBackAsyncTask = new FeedBackAsyncTask(this);
            feedBackAsyncTask.execute(feedbackParamStr);
        }
    }

    /**
     * Log path: the first Observable zips the files and emits the zip path, flatMap sends that
     * path with the report, and the Boolean outcome arrives on the UI thread. An exception in
     * either stage skips onNext and goes to onError.
     */
    private void sendFeedbackWithLogs(final String feedbackParamStr, final int logLevel) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                zipLogs(subscriber);
            }

            private void zipLogs(Subscriber<? super String> subscriber) {
                String logDir = getLogDir();
                String zipPath = new File(getCacheDir(), "logs.zip").getPath();
                try {
                    // Fixed slots: 0 to 6 for seven days of log files, 7 and 8 for the two
                    // databases. A database slot stays null when its file is missing, while log
                    // files are listed whether or not they exist.
                    File[] files = new File[9];
                    { // 获取最近7天的日志文件
                        Calendar cal = Calendar.getInstance();
                        for (int i = 0; i < 7; i++) {
                            // Steps back i days, takes that day's file name, then steps forward i
                            // days so cal is back at today for the next pass; for i = 3 the date
                            // goes back three days and returns. Slot 0 is today, slot 6 is six
                            // days ago.
                            cal.add(Calendar.DATE, 0 - i);
                            Date nextDay = cal.getTime();
                            files[i] = new File(logDir + File.separator +
                                    YLog.getLogFileName(nextDay));
                            cal.add(Calendar.DATE, i);
                        }
                    }
                    {
                        String courseDBPath = getDatabasePath("zaltenex.db").getPath();
                        String qaDBPath = getDatabasePath("com_qa.db").getPath();
                        File course = new File(courseDBPath);
                        if (course.exists()) {
                            files[7] = course;
                        }
                        File liveQa = new File(qaDBPath);
                        if (liveQa.exists()) {
                            files[8] = liveQa;
                        }
                    }

                    // The zip goes to a fixed name in the app cache directory, so each attempt
                    // uses the same logs.zip path.
                    ZipUtils.zipFiles(files, new File(zipPath));
                    // Emits one path and completes, so flatMap performs exactly one send.
                    subscriber.onNext(zipPath);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).flatMap(new Func1<String, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final String zipPath) {
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        sendFeedbackRequest(subscriber);
                    }

                    private void sendFeedbackRequest(Subscriber<? super Boolean> subscriber) {
                        try {
                            // Blocking network call that runs on the IO thread chosen by
                            // subscribeOn; the zip path, the user fields set in onCreate and the
                            // mapped level go with the text.
                            boolean feedbackResult = FeedbackController.getInstance().sendFeedback(feedbackParamStr, zipPath,
                                    userName, userId, logLevelOf(logLevel));
                            subscriber.onNext(feedbackResult);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs at subscribe time on the calling thread, here the UI thread from
                        // the click, because subscribeOn sits above it in the chain; onError and
                        // onNext dismiss the spinner.
                        ProgressDialogUtil.showProgress(FeedBackActivity.this, false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtil.dismissProgress();
                        // A failed host lookup makes HQDns resolve the feedback host again; if it
                        // yields a host, the controller's URL is pointed at it so the next
                        // submission uses that address. This attempt still reports failure.
                        if (e instanceof UnknownHostException) {
                            HQDns instance = HQDns.getInstance();
                            String resolvedHost = instance.resolveAndSwitch("feedback-server.example");
                            if (!TextUtils.isEmpty(resolvedHost)) {
                                String feedbackHttpUrl = "http://" + resolvedHost + "/feedback.php";
                                FeedbackController.getInstance().setFeedbackUrl(feedbackHttpUrl);
                            }
                        }
                        showSubmitFailed();
                    }

                    @Override
                    public void onNext(Boolean feedbackResult) {
                        ProgressDialogUtil.dismissProgress();
                        if (feedbackResult) {
                            Toast.makeText(FeedBackActivity.this, "提交成功，谢谢您的反馈～", Toast.LENGTH_SHORT).show();
                            // Restores the submit button hidden by submitFeedback before the
                            // screen closes.
                            rightButton.setVisibility(View.VISIBLE);
                            finish();
                        } else {
                            showSubmitFailed();
                        }
                    }
                });
    }

    private boolean isValidEmail(String email) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private boolean isValidPhone(String phone) {
        // Exactly eleven digits and nothing else: 12345678901 passes, while spaces, a + prefix or
        // ten digits fail.
        String regex = "\\d{11}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    private void initTitleBar() {
        backButton.setText("返回");
        titleView.setText("意见反馈");
        // The right header button is the submit control; both header buttons route to onClick.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("提交");
        rightButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_com_header_left:
                finish();
                break;
            case R.id.tv_com_header_right:
                // Stored in the field so sendFeedbackTask can check it again later.
                feedbackContent = contentEdit.getText().toString().trim();
                String contact = contactEdit.getText().toString().trim();
                final String contactStr = contact;
                int radioButtonId = feedbackTypeGroup.getCheckedRadioButtonId();
                final FeedBackAlertDialog fbAlertDialog;
                // Checks run in this order and stop at the first failure: network, a chosen type,
                // a non-empty description, at least 5 characters after trimming, then the contact.
                // Each of the first four shows a dialog only while the activity is not finishing.
                if (!NetUtils.isNetworkAvailable(this)) {
                    fbAlertDialog = new FeedBackAlertDialog(this);
                    fbAlertDialog.setTitleText("提示");
                    fbAlertDialog.setContentText("网络未连接");
                    fbAlertDialog.setButtonText("确定");
                    fbAlertDialog.setOnAlertClickListener(new FeedBackAlertDialog.OnAlertClickListener() {
                        @Override
                        public void onAlertClick(int clickType) {
                            // Both click types close the dialog; other values are ignored.
                            switch (clickType) {
                                case 1:
                                    fbAlertDialog.dismiss();
                                    break;
                                case 2:
                                    fbAlertDialog.dismiss();
                                    break;
                            }
                        }
                    });
                    if (!isFinishing()) {
                        fbAlertDialog.show();
                    }
                } else if (radioButtonId == -1) {
                    fbAlertDialog = new FeedBackAlertDialog(this);
                    fbAlertDialog.setTitleText("提示");
                    fbAlertDialog.setContentText("请选择反馈类型");
                    fbAlertDialog.setButtonText("确定");
                    fbAlertDialog.setOnAlertClickListener(new FeedBackAlertDialog.OnAlertClickListener() {
                        @Override
                        public void onAlertClick(int clickType) {
                            switch (clickType) {
                                case 1:
                                    fbAlertDialog.dismiss();
                                    break;
                                case 2:
                                    fbAlertDialog.dismiss();
                                    break;
                            }
                        }
                    });
                    if (!isFinishing()) {
                        fbAlertDialog.show();
                    }
                } else if (TextUtils.isEmpty(feedbackContent)) {
                    fbAlertDialog = new FeedBackAlertDialog(this);
                    fbAlertDialog.setTitleText("提示");
                    fbAlertDialog.setContentText("问题描述不能为空哦");
                    fbAlertDialog.setButtonText("确定");
                    fbAlertDialog.setOnAlertClickListener(new FeedBackAlertDialog.OnAlertClickListener() {
                        @Override
                        public void onAlertClick(int clickType) {
                            switch (clickType) {
                                case 1:
                                    fbAlertDialog.dismiss();
                                    break;
                                case 2:
                                    fbAlertDialog.dismiss();
                                    break;
                            }
                        }
                    });
                    if (!isFinishing()) {
                        fbAlertDialog.show();
                    }
                } else if (feedbackContent.length() < 5) {
                    fbAlertDialog = new FeedBackAlertDialog(this);
                    fbAlertDialog.setTitleText("提示");
                    fbAlertDialog.setContentText("问题描述太简单了，再详细描述一下好么⊙︿⊙");
                    fbAlertDialog.setButtonText("确定");
                    fbAlertDialog.setOnAlertClickListener(new FeedBackAlertDialog.OnAlertClickListener() {
                        @Override
                        public void onAlertClick(int clickType) {
                            switch (clickType) {
                                case 1:
                                    fbAlertDialog.dismiss();
                                    break;
                                case 2:
                                    fbAlertDialog.dismiss();
                                    break;
                            }
                        }
                    });
                    if (!isFinishing()) {
                        fbAlertDialog.show();
                    }
                } else if (TextUtils.isEmpty(contactStr)) {
                    if (!isFinishing()) {
                        DialogUtil.showFeedbackEmptyDialog(this, new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(CommonDialog dialog, int position) {
                                submitFeedback();

                            }
                        }, new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(CommonDialog dialog, int position) {
                                contactEdit.requestFocus();

                                // Focus is requested first and the keyboard is asked for 300 ms
                                // later, so the request follows the focus change.
                                contactEdit.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        InputMethodManager inputManager = (InputMethodManager) contactEdit.getContext()
                                                .getSystemService(Context.INPUT_METHOD_SERVICE);

                                        inputManager.showSoftInput(contactEdit, 0);
                                    }
                                }, 300);
                            }
                        });
                    } else {
                        submitFeedback();
                    }
                } else if (isValidEmail(contactStr) || isValidPhone(contactStr)) {
                    submitFeedback();
                } else {
                    ToastUtil.show(this, getResources().getString(R.string.feedback_contact_format_error));
                }
                break;
        }
    }

    final void submitFeedback() {
        // Hidden to block repeat taps while sending; showSubmitFailed, the success handler and
        // FeedBackAsyncTask make it visible again.
        rightButton.setVisibility(View.INVISIBLE);
        // Precondition: a type button is checked, which onClick ensures before calling; its
        // visible label becomes the type text.
        RadioButton rb = (RadioButton) findViewById(feedbackTypeGroup.getCheckedRadioButtonId());
        String typeStr = rb.getText().toString();

        String userTypeStr = "反馈类型: " + typeStr + "<br>";
        String feedbackContenStr = "反馈内容: " + contentEdit.getText().toString().trim() + "<br>";
        String contactInfoStr = "反馈人联系方式: " + contactEdit.getText().toString().trim();
        // Lines joined by <br>, e.g. 反馈类型: X<br>反馈内容: Y<br>反馈人联系方式: Z; the contact part is empty
        // when the user skipped it.
        final String feedbackParamStr = userTypeStr + feedbackContenStr + contactInfoStr;
        // Type 1 goes out without attachments, while 2 and 3 attach the zip, with their levels
        // mapped by logLevelOf to ERROR and FEEDBACK.
        switch (feedbackType) {
            case 1:
                //只有直接反馈
                sendFeedbackTask(feedbackParamStr);
                break;
            case 2:
                //直接反馈加带日志反馈
                sendFeedbackWithLogs(feedbackParamStr, 2);
                break;
            case 3:
                sendFeedbackWithLogs(feedbackParamStr, 3);
                break;
        }
    }

    /**
     * Failure handler for the log path: shows a toast and brings back the submit button so the
     * user can retry.
     */
    final void showSubmitFailed() {
        Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the log folder under external storage and creates it when missing; zipLogs looks for
     * the dated log files here.
     */
    final String getLogDir() {
        String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String logDir = sdCardDir + "/zaltenex/log";
        File logDirFile = new File(logDir);
        if (!logDirFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            logDirFile.mkdirs();
        }
        return logDir;
    }
}
