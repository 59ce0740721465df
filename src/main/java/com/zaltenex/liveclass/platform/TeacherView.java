/*
 * A fragment for the teacher pane. The presenter drives it: it shows or hides the whole root and
 * the microphone panel, sets the state text to one of four string resources, and asks it to play a
 * stream. onCreateView finds the state text and the mic panel before it starts the presenter, and
 * onDestroyView ends the presenter. Every show, hide and mode method needs the views found there,
 * so none may run before onCreateView.
 */
package com.zaltenex.liveclass.platform;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.R;

/**
 * 老师视频区. Hidden until the presenter shows it; its text tells the mode.
 */
public class TeacherView extends Fragment implements TeacherContract$View {
    private TeacherContract$Presenter presenter;
    private View root;
    private TextView stateText;
    private View micPanel;

    @Override
    public void setPresenter(TeacherContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void playVideo(long streamId, long streamSubId) {
        CLog.debug("LC:TeacherView", "playVideo %d %d", streamId, streamSubId);
        // The view holds no player of its own: the presenter's media service plays the stream with
        // both ids, so a presenter must be set first.
        presenter.getMediaService().startVideo(streamId, streamSubId);
    }

    @Override
    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        root.setVisibility(View.GONE);
    }

    @Override
    public void showMicPanel() {
        micPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMicPanel() {
        micPanel.setVisibility(View.GONE);
    }

    @Override
    public void showInteraction() {
        stateText.setText(R.string.lc_teacher_interaction);
    }

    @Override
    public void showVideoApp() {
        stateText.setText(R.string.lc_teacher_video_app);
    }

    @Override
    public void showCameraOn() {
        stateText.setText(R.string.lc_teacher_camera_on);
    }

    @Override
    public void showCameraOff() {
        stateText.setText(R.string.lc_teacher_camera_off);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.lc_fragment_teacher, container, false);
        stateText = (TextView) root.findViewById(R.id.lc_teacher_state);
        micPanel = root.findViewById(R.id.lc_teacher_mic);
        presenter.start();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.end();
    }
}
