/*
 * Fragment that shows the running score and one card reused for three states: an open exercise
 * with an answer row, the class result, and a detail of the student's own answer against the right
 * one. The presenter calls the show methods. Submitting sends the trimmed text and hides the
 * answer row, and the close button hides the whole card. The presenter must be set before
 * onCreateView, which starts it after the widgets are bound, and onDestroyView stops it.
 */
package com.zaltenex.liveclass.exercise;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltenex.liveclass.R;

/**
 * 答题区: the score, and a card that asks for an answer to an exercise and then tells its results.
 */
public class ExerciseView extends Fragment implements ExerciseContract$View {
    private ExerciseContract$Presenter presenter;
    private TextView scoreText;
    private View card;
    private TextView cardText;
    private View answerRow;
    private EditText answerEdit;

    @Override
    public void setPresenter(ExerciseContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showScore(long score) {
        scoreText.setText(getString(R.string.lc_exercise_score, score));
        // The text is always updated, but a score of zero or less hides it, so a score of 0 is
        // gone and 5 is shown.
        scoreText.setVisibility(score > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showResult(long exercise, int total, int correct) {
        showCard(getString(R.string.lc_exercise_result, total, correct), false);
    }

    /**
     * An exercise is open for answers: answer tells the choices.
     */
    @Override
    public void showAnswer(long exercise, int total, int correct, String answer) {
        // The field is prefilled with the presenter's stored answer rather than cleared, so a
        // repeated prompt shows what was already sent.
        answerEdit.setText(presenter.getAnswer());
        showCard(getString(R.string.lc_exercise_answer, answer), true);
    }

    @Override
    public void showDetail(long exercise, int total, int correct, String my, String right) {
        // The format takes my and right before total and correct, so the string resource's
        // argument order must match.
        showCard(getString(R.string.lc_exercise_detail, my, right, total, correct), false);
    }

    private void showCard(String text, boolean answering) {
        cardText.setText(text);
        // Only the answering state shows the input row, while result and detail reuse the same
        // card text.
        answerRow.setVisibility(answering ? View.VISIBLE : View.GONE);
        card.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lc_fragment_exercise, container, false);
        scoreText = (TextView) root.findViewById(R.id.lc_exercise_score);
        card = root.findViewById(R.id.lc_exercise_card);
        cardText = (TextView) root.findViewById(R.id.lc_exercise_text);
        answerRow = root.findViewById(R.id.lc_exercise_answer_row);
        answerEdit = (EditText) root.findViewById(R.id.lc_exercise_answer);
        root.findViewById(R.id.lc_exercise_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitAnswer(answerEdit.getText().toString().trim());
                // The row hides at once on submit, without waiting for the presenter, and the card
                // itself stays open.
                answerRow.setVisibility(View.GONE);
            }
        });
        root.findViewById(R.id.lc_exercise_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card.setVisibility(View.GONE);
            }
        });
        // The presenter starts last because the show methods use these widgets without null
        // checks.
        presenter.start();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.stop();
    }
}
