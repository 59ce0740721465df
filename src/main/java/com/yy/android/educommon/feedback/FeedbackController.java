package com.yy.android.educommon.feedback;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zaltenex.android.hqdns.OkHttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Sends the user's feedback to the feedback server: the text, who sent it, the level, and a zip
 * of logs when there is one. The server is the "kaota.server" setting when set, else the
 * feedback host; setFeedbackUrl points it elsewhere (e.g. at a resolved IP).
 */
public class FeedbackController {
    private static FeedbackController instance;
    private String feedbackUrl;

    private FeedbackController() {
        String server = System.getProperty("kaota.server");
        feedbackUrl = (server != null ? server : "http://feedback-server.example") + "/feedback.php";
    }

    public static synchronized FeedbackController getInstance() {
        if (instance == null) {
            instance = new FeedbackController();
        }
        return instance;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    /**
     * Blocks while it posts. True when the server took the feedback (status code 0).
     */
    public boolean sendFeedback(String content, String zipPath, String userName, long userId,
                                FeedbackLogLevelEnum level) throws IOException, JSONException {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("content", content)
                .addFormDataPart("username", userName)
                .addFormDataPart("uid", String.valueOf(userId))
                .addFormDataPart("level", level.name());
        if (zipPath != null) {
            File zip = new File(zipPath);
            builder.addFormDataPart("file", zip.getName(), RequestBody.create(MediaType.parse("application/zip"), zip));
        }
        Request request = new Request.Builder().url(feedbackUrl).post(builder.build()).build();
        Response response = OkHttpHelper.getClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            return false;
        }
        return new JSONObject(response.body().string()).getJSONObject("status").getInt("code") == 0;
    }
}
