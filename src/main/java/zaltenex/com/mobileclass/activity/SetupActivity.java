/*
 * Settings screen that loads stored preferences into its switches and rows, and turns taps into
 * preference writes, confirmation dialogs, navigation and download control. onCreate looks up
 * every view, then initSettingStates restores switch states from SPProxy and PrefStore before
 * attaching listeners, and refreshDownloadPath fills the storage label and the volume list that
 * the download-path row checks. The reminder switch does not touch alarms itself: it sets
 * alarmCancelled and the stored flag, then posts a delayed message to RestartAlarmHandler, which
 * calls back into showAlarmNotice or cancelAlarm. Logout clears the session across several stores
 * and pauses and clears downloads.
 */
package zaltenex.com.mobileclass.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsato.phone.Network;
import com.lorsato.utils.ToastUtil;
import com.velrono.data.util.UserStore;
import com.zaltenex.android.cpssdk.CPSSDK;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.utils.IntentUtils;
import com.yy.android.educommon.utils.NetworkUtil;
import com.yy.android.educommon.utils.Utils;
import com.yy.android.educommon.widget.CommonDialog;
import com.yy.android.educommon.widget.TitleBar;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.Edu24App;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.common.sp.SPProxy;
import zaltenex.com.mobileclass.common.ui.SwitchButton;
import zaltenex.com.mobileclass.download.DownloadManager;
import zaltenex.com.mobileclass.download.DownloadService;
import zaltenex.com.mobileclass.logic.AppUpdateDelegate;
import zaltenex.com.mobileclass.logic.UpdateAsyncTask;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.stat.StatAgent;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.storage.storage.SPStorage;
import zaltenex.com.mobileclass.storage.storage.StorageManager;
import zaltenex.com.mobileclass.storage.storage.StorageVolume;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.utils.AlarmUtils;
import zaltenex.com.mobileclass.utils.AppFileUtils;
import zaltenex.com.mobileclass.utils.DialogUtil;
import zaltenex.com.mobileclass.utils.GlobalUtils.DataCleanManager;
import zaltenex.com.mobileclass.widget.SetDownloadPathDialog;
import zaltenex.com.mobileclass.widget.SetSchoolRemindTimeDialog;

import io.vov.vitamio.utils.SignalHandler;

import java.util.List;

/**
 * One onClick switch handles every tappable row and the logout button; the three switches use
 * their own change listeners instead.
 */
public class SetupActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout deleteCacheLayout;
    private RelativeLayout feedBackLayout;
    private RelativeLayout useHelpLayout;
    private RelativeLayout aboutUsLayout;
    private View servicePhoneView;
    private Button logoutButton;
    SwitchButton wifiOnlySwitch;
    private RelativeLayout appUpgradeLayout;
    private TextView newVersionView;
    private RelativeLayout downloadPathLayout;
    private TextView downloadPathText;
    private StorageManager storageManager;
    private List<StorageVolume> storageVolumes;
    private SetDownloadPathDialog downloadPathDialog;
    private SwitchButton privateSchoolSwitch;
    private RelativeLayout noticeTimeLayout;
    private TextView noticeTimeText;
    private LinearLayout privateSchoolSetLayout;
    private SetSchoolRemindTimeDialog remindTimeDialog;
    /**
     * Created lazily on the first toggle of the reminder switch, so it stays null if that switch
     * is never touched.
     */
    RestartAlarmHandler restartAlarmHandler;
    // true while the school reminder switch is off; blocks scheduling new alarms
    boolean alarmCancelled;
    private TitleBar titleBar;
    SwitchButton stopDownloadSwitch;

    /**
     * Cancel is called before schedule each time, so choosing a new time replaces the reminder
     * instead of adding another; nothing happens while alarmCancelled is true.
     */
    private void scheduleAlarm(int hour, int min) {
        if (false == alarmCancelled) {
            AlarmUtils.cancelRemindAlarm(SetupActivity.this);
            AlarmUtils.scheduleRemindAlarm(SetupActivity.this, hour, min);
        }
    }

    /**
     * Matches the saved download path against the currently reported volumes; if no volume path
     * equals it, the label keeps whatever text it had. storageVolumes is kept for onClick's
     * single-volume check.
     */
    private void refreshDownloadPath() {
        storageManager = StorageManager.getInstance(this, getPackageName());
        storageVolumes = storageManager.getVolumes(this, true);
        String mountPath = SPStorage.getDownloadPath(this);

        // Stops at the first volume whose non-empty path equals the saved one; an empty saved path
        // never matches because empty volume paths are skipped.
        for (int i = 0; i < storageVolumes.size(); i++) {
            StorageVolume volume = storageVolumes.get(i);
            if (!TextUtils.isEmpty(volume.getPath()) && volume.getPath().equals(mountPath)) {
                downloadPathText.setText(getResources().getString(R.string.setup_download_path_front) + volume.getDescription());
                break;
            }
        }
    }

    private void initTitleBar() {
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListenerEx() {
            @Override
            public void onClick(MenuItem item) {
                SetupActivity.this.finish();
            }
        });
    }

    private void initSettingStates() {
        deleteCacheLayout.setOnClickListener(this);
        useHelpLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        servicePhoneView.setOnClickListener(this);
        appUpgradeLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        downloadPathLayout.setOnClickListener(this);
        noticeTimeLayout.setOnClickListener(this);

        // The new-version marker uses INVISIBLE rather than GONE, so the row layout keeps its
        // space either way.
        if (SPProxy.getInstance().isCommonFlag()) {
            newVersionView.setVisibility(View.VISIBLE);
        } else {
            newVersionView.setVisibility(View.INVISIBLE);
        }

        boolean wifiState = SPProxy.getInstance().isDownloadType();
        boolean priSchoolState = PrefStore.getInstance().getSchoolRemindType();
        boolean stopState = PrefStore.getInstance().isPlayVideoStopDownload();

        // States are restored before any listener is attached, so reloading saved values cannot
        // open the Wi-Fi dialog or post alarm messages.
        wifiOnlySwitch.setChecked(wifiState);
        privateSchoolSwitch.setChecked(priSchoolState);
        stopDownloadSwitch.setChecked(stopState);

        wifiOnlySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning Wi-Fi-only on is not final until the dialog is answered: confirming
                // stores true, cancelling flips the switch back and stores false.
                if (isChecked) {
                    DialogUtil.showConfirmDialog(SetupActivity.this, "提示", getResources().getString(R.string.wifisetup), "开启", "取消", new Runnable() {
                        @Override
                        public void run() {
                            wifiOnlySwitch.setChecked(true);
                            SPProxy.getInstance().setDownloadType(true);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            wifiOnlySwitch.setChecked(false);
                            SPProxy.getInstance().setDownloadType(false);
                        }
                    });
                } else {
                    wifiOnlySwitch.setChecked(false);
                    SPProxy.getInstance().setDownloadType(false);
                    // Downloads are paused only when something is running and the connection is 2G
                    // or 3G; on Wi-Fi or another type they continue.
                    Network.Type type = Network.getCurrentType(SetupActivity.this);
                    if (!DownloadService.getDownloadManager(SetupActivity.this).isIdle() && (type == Network.Type.G2 || type == Network.Type.G3)) {
                        DownloadManager downloadManager = DownloadService.getDownloadManager(getApplicationContext());
                        downloadManager.pauseAllDownloads();
                    }
                }
            }
        });

        privateSchoolSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (restartAlarmHandler == null) {
                    restartAlarmHandler = new RestartAlarmHandler(SetupActivity.this);
                }
                // alarmCancelled is set right away but the alarm work runs 1000 ms later, so the
                // handler sees the latest state. Example: on then off within a second delivers
                // message 1 with alarmCancelled true, so scheduleAlarm skips, then message 0
                // cancels.
                if (isChecked) {
                    alarmCancelled = false;
                    PrefStore.getInstance().setSchoolRemindType(true);
                    restartAlarmHandler.sendSignalMessageDelayed(restartAlarmHandler.obtainMessage(1), 1000);
                } else {
                    alarmCancelled = true;
                    PrefStore.getInstance().setSchoolRemindType(false);
                    restartAlarmHandler.sendSignalMessageDelayed(restartAlarmHandler.obtainMessage(0), 1000);
                }
            }
        });

        stopDownloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the option on is stored at once; turning it off needs confirmation.
                if (isChecked) {
                    stopDownloadSwitch.setChecked(true);
                    PrefStore.getInstance().setPlayVideoStopDownload(true);
                } else {
                    // The dialog is not cancelable, so the user must press one of its two buttons:
                    // cancel puts the switch and stored value back to true, OK stores false.
                    new CommonDialog.Builder(SetupActivity.this)
                            .setTitle(R.string.tips)
                            .setMessage(R.string.play_video_stop_download_notice)
                            .setNegativeButton(R.string.cancel, new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(CommonDialog dialog, int button) {
                                    stopDownloadSwitch.setChecked(true);
                                    PrefStore.getInstance().setPlayVideoStopDownload(true);
                                }
                            })
                            .setPositiveButton(R.string.ok, new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(CommonDialog dialog, int button) {
                                    stopDownloadSwitch.setChecked(false);
                                    PrefStore.getInstance().setPlayVideoStopDownload(false);
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            }
        });

        // The logout button is hidden, not removed, when no user is logged in.
        if (UserHelper.getUser().isLogin) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.INVISIBLE);
        }

        // The private school settings block is always hidden here, whatever the reminder
        // preference holds.
        privateSchoolSetLayout.setVisibility(View.GONE);
    }

    /**
     * Runs only from the logout confirmation dialog. It clears the SDK user, resets the Wi-Fi-only
     * flag and login flag, posts ON_LOGOT on the default EventBus, opens the login screen, then
     * clears the stored user and downloads.
     */
    final void logout() {
        CPSSDK.getInstance().setUser(null, null);
        SPProxy.getInstance().setDownloadType(false);
        PrefStore.getInstance().setLogin(false);
        UserHelper.logout();
        LogicMessage logicMessage = LogicMessage.obtain(LogicType.ON_LOGOT);
        EventBus.getDefault().post(logicMessage);

        logoutButton.setVisibility(View.INVISIBLE);
        ToastUtil.show(SetupActivity.this, R.string.logout_success);
        ActUtils.startLogin(SetupActivity.this, false);

        UserStore.getInstance().setUser(null);
        // Running downloads are paused before the manager's clearAll is called.
        stopDownloads();
        DownloadService.getDownloadManager(getApplicationContext()).clearAll();

        Utils.resetUserState(getApplicationContext());
    }

    /**
     * Pauses only when the manager reports it is not idle.
     */
    private void stopDownloads() {
        DownloadManager downloadManager = DownloadService.getDownloadManager(getApplicationContext());
        if (!downloadManager.isIdle()) {
            downloadManager.pauseAllDownloads();
        }
    }

    /**
     * Builds the reminder label from the saved "hour:minute" text, padding only the minute.
     * Example: "9:5" gives "9:05"; an empty value or one without exactly two parts gives "8:00". A
     * non-numeric minute makes Integer.parseInt throw NumberFormatException.
     */
    private String getRemindTimeText() {
        String timeString = "";
        String timeText = PrefStore.getInstance().getPrivateSchoolRemindTime();
        if (TextUtils.isEmpty(timeText)) {
            timeString = "8:00";
        } else {
            String[] times = timeText.split(":");
            if (times.length == 2) {
                String minuteString = String.format("%02d", Integer.parseInt(times[1]));
                timeString = times[0] + ":" + minuteString;
            } else {
                timeString = "8:00";
            }
        }

        return timeString;
    }

    /**
     * Called 1000 ms after the switch is turned on. It falls back to 8:00 when no time is saved or
     * the saved text does not have two parts. Example: "9:5" schedules 9:05 and shows a toast
     * ending "09:05".
     */
    final void showAlarmNotice() {
        int hour = 8;
        int min = 0;
        String timeString = PrefStore.getInstance().getPrivateSchoolRemindTime();
        if (TextUtils.isEmpty(timeString)) {
            scheduleAlarm(hour, min);
        } else {
            String[] times = timeString.split(":");
            if (times.length == 2) {
                hour = Integer.parseInt(times[0]);
                min = Integer.parseInt(times[1]);
            }
            scheduleAlarm(hour, min);
        }

        String stringHour = String.format("%02d", hour);
        String stringMinute = String.format("%02d", min);
        String message = getResources().getString(R.string.set_alarm_notice_text) + stringHour + ":" + stringMinute;
        ToastUtil.show(this, message);
    }

    /**
     * Only acts while alarmCancelled is still true, so a later switch-on during the delay leaves
     * the alarm in place.
     */
    final void cancelAlarm() {
        if (true == alarmCancelled) {
            AlarmUtils.cancelRemindAlarm(SetupActivity.this);
            String message = getResources().getString(R.string.cancel_alarm_notice_text);
            ToastUtil.show(this, message);
        }
    }

    /**
     * Shows the chosen time, reschedules the alarm (skipped while alarmCancelled is true), saves
     * the time, then rebuilds the label from the saved value. Example: hour 7, min 5 shows a toast
     * ending "07:05".
     */
    public void onRemindTimeSet(int hour, int min) {
        String stringHour = String.format("%02d", hour);
        String stringMinute = String.format("%02d", min);
        String message = getResources().getString(R.string.set_alarm_notice_text) + stringHour + ":" + stringMinute;
        ToastUtil.show(this, message);
        scheduleAlarm(hour, min);
        PrefStore.getInstance().savePrivateSchoolRemindTime(hour, min);

        String prefix = getResources().getString(R.string.set_alarm_time_notice_text);
        noticeTimeText.setText(prefix + getRemindTimeText());
    }

    /**
     * Reloads volumes and the saved path so the label shows the newly chosen storage.
     */
    public void onDownloadPathSet() {
        refreshDownloadPath();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Picking a reminder time requires the reminder switch to be on; otherwise a toast is
            // shown and no dialog opens.
            case R.id.private_school_setup_notice_time_layout: {
                if (!privateSchoolSwitch.isChecked()) {
                    ToastUtil.show(SetupActivity.this, "请开启云私塾提醒后进行时间设置");
                    return;
                }
                remindTimeDialog = new SetSchoolRemindTimeDialog(this);
                remindTimeDialog.show();
                break;
            }
            case R.id.download_path_layout: {
                // With exactly one volume there is nothing to choose, so a toast replaces the
                // dialog; a null list or several volumes open the picker.
                if (null != storageVolumes && 1 == storageVolumes.size()) {
                    ToastUtil.show(SetupActivity.this, getResources().getString(R.string.sd_card_one_notice));
                } else {
                    downloadPathDialog = new SetDownloadPathDialog(this);
                    downloadPathDialog.show();
                }
                break;
            }
            case R.id.rlty_feed_back: {
                StatAgent.onEvent(getApplicationContext(), "Mine_Shezhi_Fankui");
                ActUtils.startFeedBack((Activity) this, false);
            }
            break;
            case R.id.rlty_use_help: {
                ActUtils.startUseHelp(this, false, 1);
            }
            break;
            case R.id.rlty_about_us: {
                ActUtils.startMineAbout((Activity) this, false);
            }
            break;
            case R.id.rlty_app_upgrade: {
                // Without a network a toast is shown and no update task is created.
                if (!NetworkUtil.isNetworkAvailable(Edu24App.context)) {
                    Toast.makeText(Edu24App.context, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                }
                // UpdateAsyncTask.create may return null, in which case the tap does nothing.
                UpdateAsyncTask task = UpdateAsyncTask.create(this, new AppUpdateDelegate(this, false));
                if (task != null)
                    task.execute();
            }
            break;
            case R.id.rlty_service_phone: {
                // The event is logged and the call started only after the user confirms; cancel
                // passes no action.
                DialogUtil.showConfirmDialog(this, "提示", "确定拨打客服电话吗？", "确定", "取消", new Runnable() {
                    @Override
                    public void run() {
                        StatAgent.onEvent(getApplicationContext(), "My_SetUp_Contact_us");
                        IntentUtils.callPhone(SetupActivity.this, getResources().getString(R.string.service_number));
                    }
                }, null);
            }
            break;
            case R.id.rlty_delete_cach: {
                DialogUtil.showConfirmDialog(this, "提示", "确定要删除缓存吗?", "确定", "取消", new Runnable() {
                    @Override
                    public void run() {
                        // Only the cropped-image directory path is handed to the cache cleaner.
                        DataCleanManager.cleanCache(SetupActivity.this, AppFileUtils.getInstance().getCroppedImageDir().getAbsolutePath());
                        ToastUtil.show(SetupActivity.this, "清理完成!");
                    }
                }, null);
            }
            break;
            case R.id.btn_mine_logout: {
                new CommonDialog.Builder(this)
                        .setTitle(R.string.tips)
                        .setMessage(R.string.logout_message)
                        .setPositiveButton(R.string.ok, new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(CommonDialog dialog, int button) {
                                logout();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            }
        }
    }

    /**
     * Every view must be looked up before initSettingStates, which attaches listeners and sets
     * states on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setup);
        deleteCacheLayout = (RelativeLayout) findViewById(R.id.rlty_delete_cach);
        feedBackLayout = (RelativeLayout) findViewById(R.id.rlty_feed_back);
        useHelpLayout = (RelativeLayout) findViewById(R.id.rlty_use_help);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.rlty_about_us);
        servicePhoneView = findViewById(R.id.rlty_service_phone);
        logoutButton = (Button) findViewById(R.id.btn_mine_logout);
        wifiOnlySwitch = (SwitchButton) findViewById(R.id.switch_imported);
        appUpgradeLayout = (RelativeLayout) findViewById(R.id.rlty_app_upgrade);
        newVersionView = (TextView) findViewById(R.id.new_version_image_view);
        downloadPathLayout = (RelativeLayout) findViewById(R.id.download_path_layout);
        downloadPathText = (TextView) findViewById(R.id.current_download_path_text);
        privateSchoolSwitch = (SwitchButton) findViewById(R.id.private_school_setup_button);
        noticeTimeLayout = (RelativeLayout) findViewById(R.id.private_school_setup_notice_time_layout);
        noticeTimeText = (TextView) findViewById(R.id.private_school_setup_notice_select_time);
        privateSchoolSetLayout = (LinearLayout) findViewById(R.id.private_school_set_layout);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        stopDownloadSwitch = (SwitchButton) findViewById(R.id.switch_stop_download);

        initTitleBar();
        initSettingStates();
        refreshDownloadPath();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // message 1 schedules the reminder alarm, any other message cancels it
    static class RestartAlarmHandler extends SignalHandler {

        public RestartAlarmHandler(Context context) {
            super(context);
        }

        /**
         * The cast assumes the handler was built with a SetupActivity. Message 0 and any value
         * other than 1 both lead to cancelAlarm.
         */
        protected void dispatchAlarmMessage(Context context, Message msg) {
            SetupActivity activity = (SetupActivity) context;

            switch (msg.what) {
            case 0:
                if (null != activity) {
                    activity.cancelAlarm();
                }
                break;
            case 1:
                if (null != activity) {
                    activity.showAlarmNotice();
                }
                break;
            default:
                if (null != activity) {
                    activity.cancelAlarm();
                }
                break;
            }
        }

        /**
         * SignalHandler passes the context as Object, so it is cast to Context before dispatching.
         */
        @Override
        protected void handleMessage(Object context, Message msg) {
            dispatchAlarmMessage((Context) context, msg);
        }
    }
}
