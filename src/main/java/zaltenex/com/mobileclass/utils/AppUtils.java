/*
 * Builds the article task URL from the kaota.server system property, or a default host when unset.
 * It then appends a fixed app id and os value, the app version, a millisecond timestamp, the token
 * and the task id as query parameters.
 */
package zaltenex.com.mobileclass.utils;

public class AppUtils {

    // url append
    public static String buildArticleTaskUrl(String appVer, String token, int taskId) {
        StringBuilder sb = new StringBuilder();
        sb.append(System.getProperty("kaota.server", "http://api.example")).append("/mobile/v2/taskwork/get_article_task?")
                .append("_appid=").append("YOUR_APP_ID")
                .append("&_os=").append("1")
                .append("&_v=").append(appVer)
                .append("&_t=").append(String.valueOf(System.currentTimeMillis()))
                .append("&zaltenex_token=").append(token)
                .append("&task_id=").append(taskId);
        return sb.toString();
    }
}
