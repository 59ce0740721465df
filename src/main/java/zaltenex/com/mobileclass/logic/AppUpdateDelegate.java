/*
 * onCheckFinished takes the result of an upgrade check and, when a newer version is offered and
 * the user accepts, startDownload shows a progress dialog and subscribes to downloadFile.
 * downloadFile writes the package on an io thread and emits percentages, which reach the dialog on
 * the main thread. The subscription is kept in a field so the dialog's cancel button can
 * unsubscribe it, which stops the copy loop at its next read. On completion the saved file is
 * handed to the system for installing; on error a toast follows the dismissed dialog.
 */
package zaltenex.com.mobileclass.logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorsato.utils.ToastUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.utils.ServerAPI;
import com.yy.android.educommon.widget.CommonDialog;
import com.zaltenex.android.hqdns.OkHttpHelper;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.common.sp.SPProxy;
import zaltenex.com.mobileclass.widget.DownloadNewVersionDialog;
import zaltenex.com.mobileclass.widget.DownloadNewVersionDialog$ButtonClickCListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * What the screen does with an upgrade check: remembers whether a new version is out (the settings'
 * "new" mark), offers it, and downloads the package with a progress dialog, then opens it for
 * installing. A check the user asked for (autoCheck false) also tells when there is nothing new or
 * the check failed.
 */
public class AppUpdateDelegate {

    private final Activity activity;
    private final boolean autoCheck;
    private DownloadNewVersionDialog progressDialog;
    /**
     * Set by startDownload; the cancel button unsubscribes it.
     */
    private Subscription download;

    public AppUpdateDelegate(Activity activity, boolean autoCheck) {
        this.activity = activity;
        this.autoCheck = autoCheck;
    }

    public void onCheckFinished(final ServerAPI.UpgradeInfo info) {
        // A result arriving after the screen started to close is dropped, so no dialog or toast is
        // shown on it.
        if (activity.isFinishing()) {
            return;
        }
        // A null info is a failed check, reported only when the user asked for it.
        if (info == null) {
            if (!autoCheck) {
                ToastUtil.show(activity, R.string.upgrade_check_fail);
            }
            return;
        }
        // Stored before the has_new test, so a check with nothing new also clears the mark.
        SPProxy.getInstance().setCommonFlag(info.has_new);
        if (!info.has_new) {
            if (!autoCheck) {
                ToastUtil.show(activity, R.string.upgrade_latest);
            }
            return;
        }
        new CommonDialog.Builder(activity)
                .setTitle(activity.getString(R.string.upgrade_title, info.version_name))
                .setMessage(info.desc)
                .setLeftButton(R.string.upgrade_later, null)
                .setRightButton(R.string.upgrade_now, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which) {
                        startDownload(info);
                    }
                })
                .show();
    }

    final void startDownload(ServerAPI.UpgradeInfo info) {
        // Named by version code in the app's external cache, so a later download of the same
        // version writes over the same file.
        final File apk = new File(activity.getExternalCacheDir(), "update-" + info.version_code + ".apk");
        progressDialog = new DownloadNewVersionDialog(activity)
                .setCancelText(activity.getString(R.string.cancel))
                .setButtonClickListener(new DownloadNewVersionDialog$ButtonClickCListener() {
                    @Override
                    public void onButtonClick(int button) {
                        // Unsubscribing makes the copy loop stop at its next isUnsubscribed check.
                        download.unsubscribe();
                    }
                });
        progressDialog.show();
        download = downloadFile(info.url, apk)
                .subscribeOn(Schedulers.io())
                // only the latest progress is shown, so the main thread keeps up with the download
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                        // The finished file is offered to whatever activity views package
                        // archives, in a new task.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                        progressDialog.dismiss();
                        ToastUtil.show(activity, R.string.upgrade_download_fail);
                    }

                    @Override
                    public void onNext(Integer progress) {
                        progressDialog.setProgress(progress);
                    }
                });
    }

    /**
     * Emits the percentage written so far.
     */
    private static Observable<Integer> downloadFile(final String url, final File file) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    Response response = OkHttpHelper.getClient().newCall(new Request.Builder().url(url).build()).execute();
                    // A non-success status closes the body and fails the observable, so onError
                    // shows the download failure toast.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IllegalStateException("upgrade download: http " + response.code());
                    }
                    // contentLength is -1 when the server gives no length; then no progress is
                    // emitted, but the file is still written.
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        // Stops at the end of the stream, where read returns -1, or once the
                        // subscriber has unsubscribed.
                        for (int n; (n = in.read(buffer)) > 0 && !subscriber.isUnsubscribed(); ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Multiplies before dividing, in long: 4,096 of 8,192 bytes gives
                                // 50, where dividing first would give 0.
                                subscriber.onNext((int) (done * 100 / total));
                            }
                        }
                    } finally {
                        // Both streams are closed whether the copy finished, failed or was
                        // cancelled.
                        out.close();
                        in.close();
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
