/*
 * Shows one question and its answers. onCreate binds the views and shows the status passed in the
 * intent straight away. It then fetches the question detail for "qid" on the io scheduler and
 * handles the reply on the main thread. A good reply fills every field through showQuestion, which
 * also replaces the early status with the server's. A failed or empty reply writes an error text
 * into the title view and leaves the other views unchanged.
 */
package zaltenex.com.mobileclass.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.Question;
import com.velrono.data.server.response.QuestionDetailRes;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.common.base.BaseActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 答疑详情：一个提问（extra "qid"）的标题、内容与老师的回答。"status" 为提问的状态（0 待回答，
 * 1 已回答），在详情到来之前先显示。
 */
public class AnswerQuestionDetailActivity extends BaseActivity {

    private TextView titleView;
    private TextView contentView;
    private TextView statusView;
    private TextView answersView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_answer_question_detail);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.question_detail_title));
        titleView = (TextView) findViewById(R.id.tv_question_title);
        contentView = (TextView) findViewById(R.id.tv_question_content);
        statusView = (TextView) findViewById(R.id.tv_question_status);
        answersView = (TextView) findViewById(R.id.tv_question_answers);

        // With no "status" extra, the default 0 shows the waiting text until the detail arrives.
        showStatus(getIntent().getIntExtra("status", 0));
        final long qid = getIntent().getLongExtra("qid", 0);
        compositeSubscription.add(DataApiFactory.getInstance().getServerApi().getQuestionDetail(qid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QuestionDetailRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(AnswerQuestionDetailActivity.this, e);
                        titleView.setText(R.string.question_detail_load_failed);
                    }

                    @Override
                    public void onNext(QuestionDetailRes res) {
                        if (res.isSuccessful() && res.data != null) {
                            showQuestion(res.data);
                        } else {
                            // A reply that is not successful or has no data shows the server's
                            // status message, or the generic failure text when no status came
                            // back.
                            titleView.setText(res.mStatus == null ? getString(R.string.question_detail_load_failed) : res.mStatus.msg);
                        }
                    }
                }));
    }

    private void showStatus(int status) {
        // Only 1 counts as answered; any other value, including the 0 default, shows the waiting
        // text.
        statusView.setText(status == 1 ? R.string.question_status_answered : R.string.question_status_waiting);
    }

    final void showQuestion(Question question) {
        titleView.setText(question.title);
        contentView.setText(question.content_text);
        showStatus(question.status);
        StringBuilder answers = new StringBuilder();
        if (question.answers != null) {
            for (Question.Answer answer : question.answers) {
                // Each answer becomes one line "teacher：content"; two answers give "A：x\nB：y\n",
                // and trim() below removes the final newline.
                answers.append(answer.teacher).append("：").append(answer.content).append("\n");
            }
        }
        // Null or empty answers leave the builder empty, which shows the no-answer text instead of
        // a blank view.
        answersView.setText(answers.length() == 0 ? getString(R.string.question_no_answer) : answers.toString().trim());
    }
}
