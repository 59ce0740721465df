/*
 * Shows the e-books of one category in a three-column grid and lets the user download, read,
 * select and delete them. Clicks on a book go through clickListener, which either starts a
 * download via EBookDownloadController, opens the reader for a finished file, or toggles selection
 * while in edit mode. Download progress reaches the list by two paths: progressListener callbacks
 * from the shared download manager, and a one-second poll run by SignalRefreshHandler through
 * refreshDownloadProgress. The isStopped flag is shared by both paths and the lifecycle: onStop
 * and onError set it, which halts the poll, and startDownload and syncDownloadFiles (run from
 * onStart) clear it and restart the poll.
 */
package zaltenex.com.mobileclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velrono.data.db.entity.DBEBook;
import com.lorsato.phone.Network;
import com.lorsato.utils.NetUtils;
import com.lorsato.utils.ToastUtil;
import com.lorsato.utils.UIUtils;
import com.zaltenex.android.ebookviewsdk.EBookSDKController;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.utils.Hash;
import com.yy.android.educommon.widget.CommonDialog;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.adapter.EBookAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.common.sp.SPProxy;
import zaltenex.com.mobileclass.data.EBookDownloadInfo;
import zaltenex.com.mobileclass.download.DownloadService;
import zaltenex.com.mobileclass.download.EBookDownloadController;
import zaltenex.com.mobileclass.download.ListUtils;
import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;
import zaltenex.com.mobileclass.downloadcommon.http.IProgressListener;
import zaltenex.com.mobileclass.stat.StatAgent;

import io.vov.vitamio.utils.SignalHandler;

import java.util.ArrayList;
import java.util.List;

public class EBookCategoryListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView listView;
    /**
     * Created in onCreate before toggleEditMode is first called, because toggleEditMode and every
     * refresh path dereference it.
     */
    EBookAdapter adapter;

    /**
     * Replaced by the category's childrenBooks in onCreate when that list is non-empty; otherwise
     * it stays an empty list, so every loop over it does nothing.
     */
    List<EBookDownloadInfo> bookList = new ArrayList<EBookDownloadInfo>();

    private EBookDownloadInfo categoryInfo;
    private String productName;

    private TitleBar titleBar;
    private RelativeLayout noDataLayout;
    private RelativeLayout bottomBar;
    private Button selectAllButton;
    private Button deleteButton;
    /**
     * Read by startDownload, item clicks and the bottom-bar buttons; only toggleEditMode and
     * onCreate change it.
     */
    boolean inEditMode;

    private EBookCategoryListActivity.SignalRefreshHandler refreshHandler;
    /**
     * While true, refreshDownloadProgress returns at once and does not reschedule, which ends the
     * one-second polling loop.
     */
    boolean isStopped = false;

    /**
     * Registered with the shared download manager in onCreate and removed in onDestroy; matching
     * between manager files and list entries is done by comparing DownloadFile keys with info.key.
     */
    private IProgressListener progressListener = new IProgressListener() {

        @Override
        public void onStateChanged(DownloadFile file, int state) {
            switch (state) {
                case 4:
                    showNotice(R.string.ebook_download_interrupt_notice);
                    // 继续更新状态
                case 0:
                case 5:
                    String key = file.getKey();
                    // Only the first entry with a matching non-empty key is updated; an entry
                    // whose key is empty is never matched.
                    for (EBookDownloadInfo info : bookList) {
                        if (!TextUtils.isEmpty(info.key) && info.key.equals(key)) {
                            if (info.downloadFile != null) {
                                info.downloadFile.setState(state);
                            }
                            break;
                        }
                    }
                    // Adapter redraws are posted through runOnUiThread so that they always run on
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.refreshAll();
                        }
                    });
                    break;
            }
        }

        @Override
        public void onError(DownloadFile downloadFile, int errorCode) {
            // Codes 12, 13 and 14 share one notice, code 10 has its own, and any other code falls
            // back to the generic failure notice.
            switch (errorCode) {
                case 10:
                    showNotice(R.string.ebook_create_fail_notice);
                    break;
                case 12:
                case 13:
                case 14:
                    showNotice(R.string.ebook_download_net_error_notice);
                    break;
                default:
                    showNotice(R.string.ebook_download_fail_notice);
                    break;
            }
            // Stops the polling loop for the whole page, not only for the failed file, until a new
            // download or an onStart sync clears the flag.
            isStopped = true;
            // Logs the MD5 and SHA-1 of whatever is at the file path, which helps compare a
            // partial or corrupt file with the expected one.
            Log.e("EBookCategoryActivity", "onProgressChanged: md5-" + Hash.md5File(downloadFile.getFilePath()) + " sha1-" + Hash.sha1File(downloadFile.getFilePath()));

            String key = downloadFile.getKey();
            for (EBookDownloadInfo info : bookList) {
                if (!TextUtils.isEmpty(info.key) && info.key.equals(key)) {
                    if (info.downloadFile != null) {
                        // The error code is stored as the entry's download state, so isDownloading
                        // and the adapter see the error code as the state value.
                        info.downloadFile.setState(errorCode);
                    }
                    break;
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.refreshAll();
                }
            });
        }
    };

    /**
     * Posts the toast to the UI thread and cancels it after 3000 ms, so callers on any thread can
     * use it.
     */
    private void showNotice(final int msgId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Toast msg = Toast.makeText(getApplicationContext(), msgId, Toast.LENGTH_SHORT);
                msg.show();
                (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                    public void run() {
                        msg.cancel();
                    }
                }, 1000 * 3);
            }
        });
    }

    /**
     * Starts the page for a result with request code 1; the extras keys here must match the ones
     * read in onCreate.
     */
    public static void start(Activity activity, EBookDownloadInfo info, String productName, boolean isEditMode) {
        Intent intent = new Intent(activity, EBookCategoryListActivity.class);
        intent.putExtra("categorylist", info);
        intent.putExtra("productName", productName);
        intent.putExtra("mIsInEditMode", isEditMode);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Copies size, state and bytes read from the controller's downloading files into the matching
     * list entries, keeping the entry's own DownloadFile object when it already has one.
     */
    private void refreshDownloadProgress(Message msg) {
        if (!isStopped) {
            List<DownloadFile> list = EBookDownloadController.getDownloadingEBooks(this);
            // When the controller reports no downloading files, nothing is rescheduled, so the
            // loop ends by itself once all downloads are done.
            if (list != null && list.size() > 0) {
                for (DownloadFile downloadFile : list) {
                    for (int i = 0; i < bookList.size(); i++) {
                        EBookDownloadInfo info = bookList.get(i);
                        if (!TextUtils.isEmpty(info.key) && info.key.equals(downloadFile.getKey())) {
                            if (info.downloadFile == null) {
                                info.downloadFile = downloadFile;
                            }
                            info.downloadFile.setFileSize(downloadFile.getFileSize());
                            info.downloadFile.setState(downloadFile.getSafeState());
                            info.downloadFile.setHaveRead(downloadFile.getSafeHaveRead());

                            adapter.refreshItem(i);
                            // Reschedules itself only when a downloading file matches an entry in
                            // this list, so downloads belonging to other pages do not keep this
                            // poll alive.
                            refreshHandler.sendSignalMessageDelayed(refreshHandler.obtainMessage(0), 1000);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards each message to the activity's refreshDownloadProgress and skips the message when
     * the instance passed in is null.
     */
    private static class SignalRefreshHandler extends SignalHandler<EBookCategoryListActivity> {
        public SignalRefreshHandler(EBookCategoryListActivity outerInstance) {
            super(outerInstance);
        }

        @Override
        protected void handleMessage(EBookCategoryListActivity outerInstance, Message msg) {
            if (outerInstance != null) {
                outerInstance.refreshDownloadProgress(msg);
            }
        }
    }

    private boolean hasDownloadFile(EBookDownloadInfo info) {
        return info != null && info.downloadFile != null;
    }

    /**
     * States 0 through 3 count as an active download; a null file or any other state, including 5,
     * counts as not downloading.
     */
    private boolean isDownloading(DownloadFile downloadFile) {
        boolean downloading = false;
        if (downloadFile != null) {
            switch (downloadFile.getSafeState()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    downloading = true;
                    break;
            }
        }
        return downloading;
    }

    /**
     * Returns true when every entry that select-all can mark (a downloadFile with state above 0)
     * has isSelected equal to the argument. A list without such entries gives true for both true
     * and false, so the delete button is disabled and the select-all button shows the cancel text.
     */
    private boolean isAllSelected(boolean selected) {
        for ( EBookDownloadInfo info : bookList ) {
            if (hasDownloadFile(info) && info.downloadFile.getState() > 0) {
                if ( info.isSelected ^ selected) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The checks run in a fixed order: no network, then a 2G or 3G network while isDownloadType()
     * is false, then edit mode, and only after that is the book itself looked at.
     */
    final void startDownload( final EBookDownloadInfo info) {
        Network.Type currentNet = NetUtils.getNetworkType(this);
        if (currentNet == Network.Type.NO_NET) {         //无网络
            ToastUtil.show(this, R.string.no_net_notice);
        } else if (!SPProxy.getInstance().isDownloadType() && (currentNet == Network.Type.G3 || currentNet == Network.Type.G2) ) {
            ToastUtil.show(this, R.string.net_set_difference);
        } else if (inEditMode) {
            UIUtils.showToast(R.string.book_edit_can_not_download_notice);
        } else {
            if (info != null && info.dbeBook != null) {
                if (TextUtils.isEmpty(info.dbeBook.getBookResourceUrl())) {
                    UIUtils.showToast(R.string.book_resource_url_none_notice);
                } else if ( info.downloadFile == null || !isDownloading(info.downloadFile) ) {
                    info.downloadFile = EBookDownloadController.createEBookDownload(this, info.dbeBook);
                    Log.i("download file", "downloading file is" + info.dbeBook.getBookId());
                    // Clears the stop flag before scheduling the first poll, because
                    // refreshDownloadProgress does nothing while it is set.
                    isStopped = false;
                    adapter.refreshAll();
                    refreshHandler.sendSignalMessageDelayed(refreshHandler.obtainMessage(0), 1000);
                } else {
                    UIUtils.showToast(R.string.book_already_in_download_list);
                }
            }
        }
    }

    public EBookListActivity.OnEBookClickListener clickListener = new EBookListActivity.OnEBookClickListener() {

        @Override
        public void onDownloadClick(EBookDownloadInfo info) {
            startDownload(info);
        }

        @Override
        public void onItemClick(EBookDownloadInfo info) {
            // An entry without a dbeBook ignores clicks entirely.
            final DBEBook dbeBook = info.dbeBook;
            if (dbeBook == null) {
                return;
            }
            // A book counts as unpublished when it has no resource URL or its publish time is now
            // or later, and then it can be neither selected nor downloaded.
            if ( TextUtils.isEmpty(dbeBook.getBookResourceUrl())
                    || dbeBook.getBookPublishTime() >= System.currentTimeMillis()) {
                UIUtils.showToast(R.string.current_no_publish_notice);
            } else {
                if (inEditMode) {
                    // In edit mode only entries that already have a DownloadFile can be toggled;
                    // the select-all and delete buttons are then recomputed from the new
                    // selection.
                    if (hasDownloadFile(info)) {
                        info.isSelected = !info.isSelected;
                        updateSelectAllButton();  //根据全选状态决定按钮文本
                        updateDeleteButton();
                        if (adapter != null) {
                            adapter.refreshAll();
                        }

                    } else {
                        UIUtils.showToast(R.string.current_can_not_download_notice);
                    }
                } else {
                    final DownloadFile downloadFile = info.downloadFile;
                    if (downloadFile == null || downloadFile.getSafeState() != 5) {   //未完成下载或未开始下载，点击激活下载
                        startDownload(info);
                    } else {
                        StatAgent.onEvent(getApplicationContext(), "LearningCenter_Ebook_Read");
                        int bookId = info.dbeBook.getBookId() ;
                        // A finished book opens only when the network is available or the SDK
                        // already holds a PEM file for this book id.
                        if (NetUtils.isNetworkAvailable(getApplicationContext())
                                || EBookSDKController.getInstance().hasPemFile(bookId)) {
                            BookReadingActivity.start(EBookCategoryListActivity.this, downloadFile.getFilePath(), bookId);
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.book_open_network_tips);
                        }
                    }
                }
            }
        }
    };

    private void initTitleBar() {
        if (!TextUtils.isEmpty(productName)) {
            titleBar.setTitle(productName);
        }
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view, TitleBar titleBar) {
                finish();
            }
        });
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(View view, TitleBar titleBar) {
                toggleEditMode();
            }
        });
    }

    /**
     * The right title button reads cancel while editing and delete otherwise; the adapter gets the
     * new mode and is redrawn before the new value is returned.
     */
    public boolean toggleEditMode() {     //切换编辑模式，返回新的状态
        inEditMode = !inEditMode;
        bottomBar.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        if (inEditMode) {
            titleBar.setRightText(R.string.cancel);
        } else {
            titleBar.setRightText(R.string.delete);
        }
        adapter.setEditMode(inEditMode);
        adapter.refreshAll();
        return inEditMode;
    }

    /**
     * isAllSelected(false) is true when no countable entry is selected, so the delete button is
     * enabled only when at least one is.
     */
    final void updateDeleteButton() {
        //当前页面是否没有任何勾选
        if (isAllSelected(false)) {
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setEnabled(true);
        }
    }

    final void updateSelectAllButton() {
        //当前页面是否全已勾选
        if (isAllSelected(true)) {
            selectAllButton.setText(getResources().getString(R.string.cancel_all_select_notice));
        } else {
            selectAllButton.setText(getResources().getString(R.string.all_select_notice));
        }
    }

    /**
     * Reattaches each entry that has an unfinished DownloadFile to the controller's current record
     * and restarts its download when the network settings allow it. Entries with no file, or whose
     * file has state 5, are left as they are.
     */
    private void syncDownloadFiles() {
        List<DownloadFile> downloadingFileList = EBookDownloadController.getDownloadingEBooks(this);
        List<DownloadFile> downloadedFileList = EBookDownloadController.getDownloadedEBooks(this);
        for (EBookDownloadInfo info : bookList) {
            // Builds the key the controller's records are compared with, e.g. user id 42, product
            // id 7 and resource URL res give 42-7-res.
            String fileKey = UserHelper.getUserId()
                    + "-" + info.dbeBook.getProductId()
                    + "-" + info.dbeBook.getBookResourceUrl();
            if (info.downloadFile != null) {
                int state = info.downloadFile.getSafeState();
                if (state != 5) {
                    DownloadFile dfile = null;
                    // The downloading list is searched first and the downloaded list only when
                    // nothing was found there.
                    for (DownloadFile downloadFile : downloadingFileList) {
                        if (fileKey.equals(downloadFile.getKey())) {
                            dfile = downloadFile;
                            break;
                        }
                    }
                    if (dfile == null) {
                        for (DownloadFile downloadFile : downloadedFileList) {
                            if (fileKey.equals(downloadFile.getKey())) {
                                dfile = downloadFile;
                                break;
                            }
                        }
                    }
                    // When no record matches either list, the entry loses its file here, and the
                    // network check below decides whether a new download replaces it.
                    info.downloadFile = dfile;
                    if (dfile != null && dfile.getSafeState() == 5) {
                        // Finished while the page was stopped: nothing to resume.
                        continue;
                    }
                    //网络设置允许时继续下载
                    Network.Type currentNet = NetUtils.getNetworkType(this);
                    // Same rule as startDownload: any network except 2G and 3G, or 2G and 3G when
                    // isDownloadType() is true.
                    if (currentNet != Network.Type.NO_NET
                            && (SPProxy.getInstance().isDownloadType() || (currentNet != Network.Type.G3 && currentNet != Network.Type.G2))) {
                        if (!hasDownloadFile(info) || !isDownloading(info.downloadFile)) {
                            info.downloadFile = EBookDownloadController.createEBookDownload(this, info.dbeBook);
                            // The new download is marked with state 0 right away so the adapter
                            // treats it as active before the first progress update arrives.
                            info.downloadFile.setState(0);
                            Log.i("download file", "downloading file is" + info.dbeBook.getBookId());
                        }
                    } else {
                        // If the network settings forbid downloading, no download is started for
                        // this entry and the loop moves on to the next one.
                        continue;
                    }
                }
            }
        }
        // The poll restarts even when no entry was changed; it ends after one pass if nothing in
        // the list is downloading.
        isStopped = false;
        adapter.refreshAll();
        refreshHandler.sendSignalMessageDelayed(refreshHandler.obtainMessage(0), 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_option_1:  //全选
                if (inEditMode) {
                    // Once everything is selected the button reads "cancel" and deselects all.
                    boolean select = !isAllSelected(true);
                    for (EBookDownloadInfo info : bookList) {
                        final DownloadFile downloadFile = info.downloadFile;
                        // Select-all only marks entries whose download state is above 0. Entries
                        // at state 0 or without a file stay unselected and are not counted by
                        // isAllSelected().
                        info.isSelected = select && downloadFile != null && downloadFile.getState() > 0;
                    }
                    // The buttons are updated after the flags change, so isAllSelected sees the
                    // new selection; after a select-all the button then offers cancel.
                    updateSelectAllButton();
                    updateDeleteButton();
                    if (adapter != null) {
                        adapter.refreshAll();
                    }
                }
                break;
            case R.id.btn_option_2:  //删除
                if (inEditMode) {
                    // Deletion happens only after the user confirms in the dialog; the negative
                    // button closes the dialog without changing anything.
                    new CommonDialog.Builder(this)
                            .setTitle(R.string.tips)
                            .setMessage(R.string.book_delete_notice)
                            .setPositiveButton(R.string.ok, new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(CommonDialog dialog, int which) {
                                    //找到目标项
                                    for (EBookDownloadInfo info : bookList) {
                                        final DownloadFile downloadFile = info.downloadFile;
                                        // A selected entry may have lost its downloadFile in a
                                        // later sync. Only entries with a file and a state above
                                        // 0 are handed to the controller and cleared.
                                        if (info.isSelected && downloadFile != null && downloadFile.getState() > 0) {
                                            // The controller removes the download record and file,
                                            // and the entry is reset so the adapter shows it as
                                            // not downloaded.
                                            EBookDownloadController.deleteDownloadFile(EBookCategoryListActivity.this, downloadFile);
                                            info.downloadFile = null;
                                            info.isSelected = false;
                                        }
                                    }
                                    // toggleEditMode then leaves edit mode, hides the bottom bar
                                    // and redraws the adapter again.
                                    adapter.refreshAll();
                                    //退出编辑模式
                                    toggleEditMode();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(CommonDialog dialog, int which) {
                                }
                            })
                            .show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_category_list);

        Intent intent = getIntent();
        // categoryInfo may be null when the extra is missing, which leaves bookList empty.
        categoryInfo = (EBookDownloadInfo) intent.getSerializableExtra("categorylist");
        productName = intent.getStringExtra("productName");
        inEditMode = intent.getBooleanExtra("mIsInEditMode", false);

        listView = (RecyclerView) findViewById(R.id.ebook_category_list_view);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);
        bottomBar = (RelativeLayout) findViewById(R.id.rlyt_bottom_bar);
        selectAllButton = (Button) findViewById(R.id.btn_option_1);
        deleteButton = (Button) findViewById(R.id.btn_option_2);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteButton.setText(R.string.delete);
        initTitleBar();

        listView.setHasFixedSize(true);
        // Three columns per row.
        listView.setLayoutManager(new GridLayoutManager(this, 3));

        if (categoryInfo != null && categoryInfo.childrenBooks != null && categoryInfo.childrenBooks.size() > 0) {
            bookList = categoryInfo.childrenBooks;
        }

        adapter = new EBookAdapter(this, ListUtils.asList(bookList));
        listView.setAdapter(adapter);
        adapter.setOnEBookClickListener(clickListener);
        // 统一入口状态切换
        inEditMode = !inEditMode;
        toggleEditMode();
        //注册下载进度监听
        DownloadService.getCommonDownloadManager(this).addProgressListener(progressListener);
        // Created at the end of onCreate, which still comes before onStart, the first place that
        // schedules a poll.
        refreshHandler = new EBookCategoryListActivity.SignalRefreshHandler(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener so the shared manager stops calling back into this activity once it
        // is destroyed.
        DownloadService.getCommonDownloadManager(this).removeProgressListener(progressListener);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the reader, so downloads that changed while
        // the page was hidden are picked up and the poll resumes.
        syncDownloadFiles();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only stops the polling; progressListener stays registered until onDestroy, so its
        // callbacks keep updating entries while the page is hidden.
        isStopped = true;
    }
}
