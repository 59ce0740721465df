/*
 * Shows the lesson download queue as a list and lets the user start, pause or delete entries.
 * onCreate registers for event-bus messages and binds the views. It then takes the shared
 * DownloadManager from DownloadService and wraps each DownloadInfo in a DownloadBean that carries
 * a selection flag for the adapter. The title bar's right button toggles edit mode, which turns
 * the two bottom buttons from start-all/pause-all into select-all/delete and changes what an item
 * tap does. Starting goes through DownloadServiceController intents, while pausing and removing
 * call the manager directly, and download messages on the main thread redraw the list.
 */
package zaltenex.com.mobileclass.download;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorsato.phone.Network;
import com.lorsato.utils.NetUtils;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.common.sp.SPProxy;
import zaltenex.com.mobileclass.data.DownloadBean;
import zaltenex.com.mobileclass.message.CommonDownloadMessage;
import zaltenex.com.mobileclass.message.CommonDownloadMessageType;
import zaltenex.com.mobileclass.message.EventBusProxy;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载中
 *
 */
public class DownloadingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    //Title
    private TitleBar titleBar;

    @InjectView(R.id.lv_chapter)
    ListView mChapterList;

    @InjectView(R.id.rlyt_bottom_bar)
    RelativeLayout mRlytBottomBar;

    @InjectView(R.id.btn_option_1)
    Button mTvOptionLeft;

    @InjectView(R.id.btn_option_2)
    Button mTvOptionRight;

    /**
     * Starts false and is flipped only in toggleEditMode; it decides what the bottom buttons and
     * item taps do.
     */
    private boolean isEditMode;
    private DownloadManager downloadManager;
    private DownloadAdapter downloadAdapter;
    /**
     * Filled once in initChapterList from the manager's list; it is not rebuilt when download
     * messages arrive.
     */
    private List<DownloadBean> downloadBeans = new ArrayList<>();

    /**
     * True when every bean's isSelected equals selValue, because the XOR is false exactly on
     * equality; the first mismatch stops the loop. An empty list gives true for either value.
     * Example: flags [true,false] give false for both true and false.
     */
    private boolean isAllSelected(boolean selValue) {
        boolean result = true;
        List<DownloadBean> items =  downloadAdapter.getItems();
        for (DownloadBean bean : items) {
            if (!(bean.isSelected ^ selValue)) {
                continue;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }

    private void initBottomBar() {
        mTvOptionLeft.setOnClickListener(this);
        mTvOptionRight.setOnClickListener(this);

        mTvOptionLeft.setText("全部开始");
        mTvOptionRight.setText("全部暂停");

        mTvOptionRight.setTextColor(getResources().getColor(R.color.common_black_text_333333));
        mTvOptionRight.setEnabled(true);
    }

    private void initChapterList() {
        // An empty or null queue only hides the bottom bar; the adapter is still created below, so
        // later notify calls have an adapter to use.
        if (downloadManager.getDownloadInfoList() == null || downloadManager.getDownloadInfoList().size() == 0) {
            mRlytBottomBar.setVisibility(View.GONE);
        } else {
            mRlytBottomBar.setVisibility(View.VISIBLE);
            for (DownloadInfo info : downloadManager.getDownloadInfoList()) {
                DownloadBean bean = new DownloadBean();
                bean.isSelected = false;
                bean.downloadInfo = info;
                downloadBeans.add(bean);
            }
        }

        //adapter
        downloadAdapter = new DownloadAdapter(this, downloadManager, downloadBeans);
        mChapterList.setAdapter(downloadAdapter);
        mChapterList.setOnItemClickListener(this);
    }

    private void initTitleBar() {
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            public void onLeftClick(View view, TitleBar bar) {
                titleBar.setLeftButtonEnable(false);
                onBackPressed();
            }
        });

        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            public void onRightClick(View view, TitleBar bar) {
                toggleEditMode();
            }
        });
    }

    /**
     * Selection flags survive the toggle. Entering edit mode first paints delete in the pale
     * colour, then updateRightButtonState decides its real state. Leaving edit mode always
     * re-enables pause-all.
     */
    final void toggleEditMode() {
        isEditMode = !isEditMode;
        Log.w("test", "mIsinEditmode="+isEditMode );
        downloadAdapter.setEditMode(isEditMode);
        if (isEditMode) {
            titleBar.setRightText("取消");
            mTvOptionLeft.setText("全选");
            mTvOptionRight.setText("删除");
            mTvOptionRight.setTextColor(getResources().getColor(R.color.common_text_option_right_enabled_false_ffd4ca));
            updateRightButtonState();
        } else {
            titleBar.setRightText("删除");
            mTvOptionLeft.setText("全部开始");
            mTvOptionRight.setText("全部暂停");
            mTvOptionRight.setTextColor(getResources().getColor(R.color.common_black_text_333333));
            mTvOptionRight.setEnabled(true);
        }
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * Delete is enabled only when at least one item is selected: isAllSelected(false) is true when
     * none are selected, and also for an empty list. Outside edit mode nothing changes.
     */
    final void updateRightButtonState() {
        if (isEditMode) {
            if (!isAllSelected(false)) {
                mTvOptionRight.setEnabled(true);
                mTvOptionRight.setTextColor(getResources().getColor(R.color.common_text_option_right_enabled_true_ff4d00));
            } else {
                mTvOptionRight.setEnabled(false);
                mTvOptionRight.setTextColor(getResources().getColor(R.color.common_text_option_right_enabled_false_ffd4ca));
            }
        }
    }

    /**
     * The label changes to "取消全选" only when every item is selected; with an empty list this is
     * also true.
     */
    private void updateLeftButtonState() {
        if (isEditMode) {
            if (isAllSelected(true)) {
                mTvOptionLeft.setText("取消全选");
            } else {
                mTvOptionLeft.setText("全选");
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_option_1:
                if (isEditMode) { //正在编辑状态
                    // 全选按钮
                    boolean isAllSelected = isAllSelected(true);
                    for (DownloadBean bean : downloadAdapter.getItems()) {
                        bean.isSelected = !isAllSelected;
                    }
                    updateLeftButtonState();
                    updateRightButtonState();
                    downloadAdapter.notifyDataSetChanged();
                } else {
                    Network.Type type = NetUtils.getNetworkType(this);
                    if (type == Network.Type.NO_NET) {
                        ToastUtil.show(this, "当前无网络...");
                    } else {
                        // When the stored setting forbids mobile downloads and the network type is
                        // G3 or G2, the action is refused; any other connected type goes ahead.
                        if (!SPProxy.getInstance().isDownloadType()) { //mobile network download not allowed
                            if (type == Network.Type.G3 || type == Network.Type.G2) { //check if is g3 mode
                                ToastUtil.show(this, "当前为网络状态与下载设置不一致，请移步至设置界面...");
                                return;
                            }
                        }
                        List<DownloadBean> items = downloadAdapter.getItems();
                        if (items == null || items.isEmpty()) {
                            return;
                        }
                        ToastUtil.show(this, "开启服务全部开始下载");
                        for (int i = 0; i < items.size(); i++) {
                            DownloadBean bean = items.get(i);
                            DownloadInfo downloadInfo = bean.downloadInfo;
                            // Only entries whose state is 3 or 4 are sent to the service to
                            // resume; entries in other states are left as they are.
                            if (downloadInfo.getState() == 3 || downloadInfo.getState() == 4) {
                                DownloadServiceController.startResumeDownload(this, downloadInfo);
                            }
                        }
                        downloadAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.btn_option_2:
                if (isEditMode) {
                    ToastUtil.show(this, "删除选中条目...");
                    List<DownloadBean> items = downloadAdapter.getItems();
                    List<DownloadBean> toBeRemoved = new ArrayList<DownloadBean>();

                    // Each selected entry is removed from the manager and its lesson row is reset
                    // through updateLessonState(id, 0, 0). Beans are collected and removed after
                    // the loop, so the indexed walk never skips an item.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected) {
                            DownloadInfo downloadInfo = items.get(i).downloadInfo;
                            downloadManager.removeDownload(downloadInfo);
                            DatabaseUtils.updateLessonState(downloadInfo.getLessonId(), 0, 0);
                            toBeRemoved.add(items.get(i));
                        }
                    }
                    downloadAdapter.getItems().removeAll(toBeRemoved);

                    // Leaving edit mode also notifies the adapter. The remove message is posted
                    // for other listeners, and the screen closes once nothing is left.
                    toggleEditMode();
                    CommonDownloadMessage.create(CommonDownloadMessageType.KEY_DOWNLOAD_REMOVE)
                            .post();
                    if(downloadAdapter.getItems().size() == 0){
                        finish();
                    }
                } else {
                    Network.Type type = NetUtils.getNetworkType(this);
                    if (type == Network.Type.NO_NET) {
                        ToastUtil.show(this, "当前无网络...");
                    } else {
                        if (!SPProxy.getInstance().isDownloadType()) { //mobile network download not allowed
                            if (type == Network.Type.G3 || type == Network.Type.G2) { //check if is g3 mode
                                ToastUtil.show(this, "当前为网络状态与下载设置不一致，请移步至设置界面...");
                                return;
                            }
                        }
                        List<DownloadBean> items = downloadAdapter.getItems();
                        if (items == null || items.isEmpty()) {
                            return;
                        }
                        ToastUtil.show(this, "全部暂停");
                        // Pausing goes straight to the manager, not through a service intent.
                        downloadManager.pauseAllDownloads();
                        downloadAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusProxy.getInstance().register(this);
        // The layout must be set before findViewById and ButterKnife.inject, and the init methods
        // below use those views, so this order is required.
        setContentView(R.layout.act_downloading);

        titleBar = (TitleBar) findViewById(R.id.title_bar);

        ButterKnife.inject(this);

        // The application context is passed, and this call also starts DownloadService if it is
        // not running.
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());
        // The stored edit-mode flag is reset to false, matching isEditMode's initial value.
        PrefStore.getInstance().setEditMode(false);
        initTitleBar();
        initBottomBar();
        initChapterList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the bus no longer delivers messages to a
        // destroyed activity.
        EventBusProxy.getInstance().unregister(this);
    }

    /**
     * Delivered on the main thread because the method follows the event bus's onEventMainThread
     * naming. Data-changed and success messages redraw the rows, and they disable the title's
     * right button once the manager's list is empty.
     */
    public void onEventMainThread(CommonDownloadMessage message) {
        switch (message.type) {
            case KEY_DOWNLOAD_DATA_CHANGED:
            case KEY_DOWNLOAD_SUCCESS:
                if (downloadAdapter != null) {
                    if(downloadManager.getDownloadInfoList().size() == 0){
                        titleBar.setRightButtonEnable(false);
                    }
                    downloadAdapter.notifyDataSetChanged();
                }
                break;
            case KEY_SET_USER_TAG:
                downloadAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * In edit mode a tap only flips that row's selection and refreshes both bottom buttons.
     * Otherwise the tap starts or pauses that download, after the same network checks, with a
     * warning dialog in place of a toast.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        DownloadBean bean = downloadAdapter.getItems().get(position);
        if (isEditMode) {
            bean.isSelected = !bean.isSelected;
            updateLeftButtonState();
            updateRightButtonState();
            downloadAdapter.notifyDataSetChanged();
        } else {
            Network.Type type = NetUtils.getNetworkType(this);
            bean.downloadInfo.getClazzId();
            if (type == Network.Type.NO_NET) {
                ToastUtil.show(this, "当前无网络...");
            } else {
                if (!SPProxy.getInstance().isDownloadType()) { //mobile network download not allowed
                    if (type == Network.Type.G3 || type == Network.Type.G2) { //check if is g3 mode
                        DialogUtil.showNetworkWarnDialog(this);
                        return;
                    }
                }
                // States 3 and 4 are resumed through the service, 0, 1 and 2 are paused directly
                // on the manager, 5 only redraws, and any other value does nothing.
                switch (bean.downloadInfo.getState()) {
                    case 4:
                        DownloadServiceController.startResumeDownload(this, bean.downloadInfo);
                        downloadAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        DownloadServiceController.startResumeDownload(this, bean.downloadInfo);
                        downloadAdapter.notifyDataSetChanged();
                        break;
                    case 0:
                        downloadManager.pauseDownload(bean.downloadInfo);
                        downloadAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        downloadManager.pauseDownload(bean.downloadInfo);
                        downloadAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        downloadManager.pauseDownload(bean.downloadInfo);
                        downloadAdapter.notifyDataSetChanged();
                        break;
                    case 5:
                        downloadAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
