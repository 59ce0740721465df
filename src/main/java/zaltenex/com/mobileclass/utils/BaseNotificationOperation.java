package zaltenex.com.mobileclass.utils;

import android.content.Context;

public class BaseNotificationOperation {

    protected Context context;

    /**
     * Text colour for the status bar views; null keeps the layout's own colours.
     */
    protected Integer statusColor;

    public BaseNotificationOperation(Context context) {
        this.context = context;
    }
}
