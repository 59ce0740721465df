/*
 * A fragment with a progress bar and a current and total time text under it. showProgress fills
 * them in and makes the layout visible, and hideProgress hides it. Both need onCreateView to have
 * found the views first.
 */
package com.zaltenex.liveclass.video;

import android.app.Fragment;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltenex.liveclass.R;

/**
 * 视频进度: a bar and "current / total" under the board, hidden while no video runs.
 */
public class AppVideoView extends Fragment {
    private View progressLayout;
    private ProgressBar progressBar;
    private TextView timeText;

    final void showProgress(long currentMs, long totalMs) {
        // The bar counts whole seconds, and the division truncates: 95500 ms of 600000 ms sets max
        // 600 and progress 95.
        progressBar.setMax((int) (totalMs / 1000));
        progressBar.setProgress((int) (currentMs / 1000));
        // formatElapsedTime takes seconds, hence the same division by 1000.
        timeText.setText(DateUtils.formatElapsedTime(currentMs / 1000) + " / " + DateUtils.formatElapsedTime(totalMs / 1000));
        progressLayout.setVisibility(View.VISIBLE);
    }

    final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lc_fragment_app_video, container, false);
        progressLayout = root.findViewById(R.id.lc_video_progress_layout);
        progressBar = (ProgressBar) root.findViewById(R.id.lc_video_progress);
        timeText = (TextView) root.findViewById(R.id.lc_video_time);
        return root;
    }
}
