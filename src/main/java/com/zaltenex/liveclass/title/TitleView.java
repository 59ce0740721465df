/*
 * Title bar fragment showing the course name with its online count, a chat switch, an exit button
 * and a settings button that opens a camera popup. onCreateView binds the widgets, starts the
 * presenter, and draws the title and setting button. User actions go to the presenter or are
 * reported, and presenter callbacks redraw the title or the button's visibility.
 */
package com.zaltenex.liveclass.title;

import android.app.Fragment;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.StateReporter;
import com.yy.android.educommon.utils.TipUtils;

public class TitleView extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TitleContract$View {
    private ImageView exitButton;
    private TextView classNameView;
    private CheckBox chatSwitch;
    private ImageView settingButton;
    SettingPopup settingPopup;

    TitleContract$Presenter presenter;

    private void exitClass() {
        CLog.info("LC:TitleView", "onExitClick");

        // The exit is reported before the activity shows its exit toast; the hosting activity must
        // be a LiveClassActivity for the cast to succeed.
        StateReporter.reportExit();

        ((LiveClassActivity) getActivity()).showExitToast();
    }

    private void showSettings() {
        CLog.info("LC:TitleView", "onSettingClick");
        // The popup is built once, seeded with the course camera state at first use, and reused on
        // every later click.
        if (settingPopup == null) {
            settingPopup = new SettingPopup(getActivity(), presenter.isCameraOpen());
            settingPopup.setSettingListener(new TitleView$1(this));
            settingPopup.setOnDismissListener(new TitleView$2(this));
        }
        View root = getActivity().findViewById(R.id.lc_liveclass_root);
        settingPopup.showAtLocation(root,
                Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void updateTitle() {
        // Example: title Math with 12 online gives "Math (12人) ". The span from the last "(" to
        // the end shrinks "(12人) " to 75% size, even when the title itself contains a parenthesis.
        String text = presenter.getTitle() + " (" + presenter.getOnlineCount() + "人) ";
        CLog.debug("LC:TitleView", "updateTitle " + text);
        SpannableString span = new SpannableString(text);
        span.setSpan(new RelativeSizeSpan(0.75F), text.lastIndexOf("("), text.length(), 33);
        classNameView.setText(span);
        // The change listener is already registered. If this changes the checkbox,
        // onCheckedChanged runs, reports the change, pushes the value back to the presenter and
        // shows a tip.
        chatSwitch.setChecked(presenter.isChatEnabled());
    }

    @Override
    public void setPresenter(TitleContract$Presenter presenter) {
        CLog.info("LC:TitleView", "setPresenter");
        this.presenter = presenter;
    }

    @Override
    public void updateSettingVisibility() {
        boolean cameraOn = presenter.isTeacherCameraOn();
        CLog.debug("LC:TitleView", "updateSetting" + cameraOn);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        settingButton.setVisibility(cameraOn ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void dismissSettings() {
        if (settingPopup != null) {
            settingPopup.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        CLog.info("LC:TitleView", "onCheckedChanged " + checked);
        if (checked) {
            StateReporter.reportChatEnabled();
        } else {
            StateReporter.reportChatDisabled();
        }
        presenter.setChatEnabled(checked);
        TipUtils.showTip(getActivity(), getString(checked ? R.string.lc_open_discuss : R.string.lc_close_discuss));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_exit) {
            exitClass();
        } else if (id == R.id.class_setting) {
            showSettings();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLog.info("LC:TitleView", "onCreateView");
        View view = inflater.inflate(R.layout.lc_fragment_title, container, false);

        exitButton = (ImageView) view.findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this);

        classNameView = (TextView) view.findViewById(R.id.class_name);
        chatSwitch = (CheckBox) view.findViewById(R.id.chat_switch);
        // Checked before the listener is attached, so this default fires no callback; updateTitle
        // later sets the real state.
        chatSwitch.setChecked(true);
        chatSwitch.setOnCheckedChangeListener(this);


        settingButton = (ImageView) view.findViewById(R.id.class_setting);
        settingButton.setOnClickListener(this);

        // The presenter starts only after every widget is bound. updateTitle and
        // updateSettingVisibility then draw the first state directly.
        presenter.start();
        updateTitle();
        updateSettingVisibility();

        return view;
    }

    @Override
    public void onDestroyView() {
        CLog.info("LC:TitleView", "onDestroyView");
        super.onDestroyView();
        presenter.end();
    }
}
