/*
 * A fragment holding the student's name text, which its presenter shows or hides. onCreateView
 * inflates the layout, finds the text, then starts the presenter, and onDestroyView ends it.
 */
package com.zaltenex.liveclass.platform;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.mvp.BaseView;

/**
 * 学生连麦区: this student's pane, shown while on the microphone.
 */
public class StudentView extends Fragment implements BaseView<StudentPresenter> {
    private StudentPresenter presenter;
    private TextView nameText;

    @Override
    public void setPresenter(StudentPresenter presenter) {
        this.presenter = presenter;
    }

    final void show(String name) {
        nameText.setText(name);
        nameText.setVisibility(View.VISIBLE);
    }

    final void hide() {
        nameText.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lc_fragment_student, container, false);
        nameText = (TextView) root.findViewById(R.id.lc_student_name);
        // Must follow the findViewById above: start calls updateMicState at once, and that calls
        // show or hide, which both use nameText.
        presenter.start();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the presenter so its mic listener is removed once the text view is gone.
        presenter.end();
    }
}
