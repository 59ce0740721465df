/*
 * Reacts to connectivity broadcasts by comparing the active network type with the last type seen.
 * Work happens only when the type changes. Video downloads are paused or resumed if the download
 * manager is busy. E-book downloads are paused on 2G/3G when mobile-data downloading is off.
 * Finally, NetObserver listeners are told the new type.
 */
package zaltenex.com.mobileclass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsato.phone.Network;
import com.lorsato.utils.ToastUtil;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.common.sp.SPProxy;
import zaltenex.com.mobileclass.download.DownloadService;
import zaltenex.com.mobileclass.download.DownloadServiceController;
import zaltenex.com.mobileclass.download.EBookDownloadController;
import zaltenex.com.mobileclass.utils.NetObserver;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    /**
     * Static so the value is kept across receiver instances. It starts null, so the first
     * broadcast is treated as a change.
     */
    private static Network.Type lastNetType;

    @Override
    public void onReceive(Context context, Intent intent) {
        Network.Type currentNetType = Network.getActiveType(context);
        //相邻两次网络类型不同则发布消息
        if (lastNetType != currentNetType) {
            lastNetType = currentNetType;
            // When the manager is idle, the whole video branch is skipped, so a network change
            // resumes nothing if nothing was queued.
            if (!DownloadService.getDownloadManager(context).isIdle()) {
                YLog.info("NetReceiver", "prepare download video files on net type " + currentNetType);
                if (currentNetType == Network.Type.NO_NET) {
                    //无网 停止下载
                    DownloadService.getDownloadManager(context).stopAllDownload(true);
                    ToastUtil.show(context, "当前无网络，下载已自动暂停");
                } else if (currentNetType == Network.Type.WIFI) {
                    //Wifi
                    DownloadServiceController.startAutoResumeDownload(context);
                } else {
                    //流量
                    YLog.info("NetReceiver",
                            "prepare download video files on set mobile net switch"
                                    + SPProxy.getInstance().isDownloadType());
                    // isDownloadType is read as the user's permission to download over mobile
                    // data. False pauses every video download with a toast. True resumes downloads
                    // as on Wi-Fi.
                    if (!SPProxy.getInstance().isDownloadType()) {
                        //用户设置不允许使用流量进行下载
                        DownloadService.getDownloadManager(context).stopAllDownload(true);
                        ToastUtil.show(context, "当前为非wifi网络，已自动暂停");
                    } else {
                        //用户设置允许使用流量进行下载
                        DownloadServiceController.startAutoResumeDownload(context);
                    }
                }
            }

            //电子书下载监听
            if ((!EBookDownloadController.getDownloadingEBooks(context).isEmpty())
                    && (!SPProxy.getInstance().isDownloadType())) {
                // Only G2 and G3 pause e-books here. Other mobile types and NO_NET are not handled
                // by this branch.
                if (currentNetType == Network.Type.G2
                        || currentNetType == Network.Type.G3) {
                    ToastUtil.show(context, "当前为非wifi网络，电子书下载已自动暂停");
                    DownloadService.getCommonDownloadManager(context).stopAllDownload(true);
                }
            }

            // Observers hear about a type change only after the download decisions above have run.
            NetObserver.getInstance().notifyNetType(currentNetType);
        }
    }
}
