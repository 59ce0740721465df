/*
 * Builds the parameter Bundle the Tencent SDK expects and calls shareToQQ or shareToQzone with the
 * caller's Tencent instance, activity and IUiListener, which receives the SDK's result. openQqChat
 * does not use the SDK and instead starts a VIEW intent on a QQ chat link built from the number.
 */
package zaltenex.com.mobileclass.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.zaltenex.android.kaota.R;

import java.util.ArrayList;

/**
 * QQ and Qzone sharing through the Tencent SDK, and the QQ chat with a service number.
 */
public class QQApi {

    public static void shareToQq(Tencent tencent, Activity activity, IUiListener listener,
                                 String title, String desc, String url, String imageUrl) {
        Bundle params = new Bundle();
        // The default type shares a link card made of the title, summary, target URL and image
        // below.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        // The app name from resources is sent along with the share.
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.app_name));
        tencent.shareToQQ(activity, params, listener);
    }

    public static void shareToQzone(Tencent tencent, Activity activity, IUiListener listener,
                                    String title, String desc, String url, String imageUrl) {
        Bundle params = new Bundle();
        // Qzone uses the image-text type and takes its images as a list rather than a single URL.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, desc);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        ArrayList<String> images = new ArrayList<>();
        // A null or empty imageUrl leaves the list empty rather than adding a blank entry.
        if (!TextUtils.isEmpty(imageUrl)) {
            images.add(imageUrl);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        tencent.shareToQzone(activity, params, listener);
    }

    /**
     * Shares the app itself.
     */
    public static void shareDefaultToQq(Tencent tencent, Activity activity, IUiListener listener) {
        String name = activity.getString(R.string.app_name);
        // The app name serves as both title and summary, and the null image URL is passed on to
        // shareToQq as it is.
        shareToQq(tencent, activity, listener, name, name, "http://www.company.example/", null);
    }

    /**
     * Opens a QQ chat with the number. Throws when no app handles the QQ link.
     */
    public static void openQqChat(Activity activity, String qq) {
        // The number is appended to the query unencoded, so it should contain digits only.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        activity.startActivity(intent);
    }
}
