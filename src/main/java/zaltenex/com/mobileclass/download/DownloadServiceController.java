/*
 * Sends lesson-download requests to DownloadService as explicit intents, so the work runs in the
 * service's onStartCommand rather than in the caller. Each method sets one of the action strings
 * that the service switches on.
 */
package zaltenex.com.mobileclass.download;

import android.content.Context;
import android.content.Intent;

import com.velrono.data.db.entity.DBLesson;

/**
 * 下载service控制类
 *
 */
public class DownloadServiceController {

    private static byte[] lock = new byte[0];

    /**
     * 下载一个课程
     */
    public static void startDownloadCourse(Context context, DBLesson downloadInfo){
        // 开始下载课程
        Intent service = new Intent(context, DownloadService.class);
        service.setAction("download_course");
        service.putExtra("download_info", downloadInfo);
        context.startService(service);
    }

    /**
     * 重新 下载一个课程
     */
    public static void startResumeDownload(Context context, DownloadInfo downloadInfo){
        // 开始下载课程
        Intent service = new Intent(context, DownloadService.class);
        service.setAction("resume_download");
        // Only the lesson goes in the intent; the service finds the queued DownloadInfo again by
        // its course id and lesson id.
        service.putExtra("download_info", downloadInfo.getLesson());
        context.startService(service);
    }

    /**
     * 开启自动下载
     */
    public static void startAutoResumeDownload(Context context){
        // 开始下载课程
        Intent service = new Intent(context, DownloadService.class);
        service.setAction("auto_resume_download");
        context.startService(service);
    }
}
