/*
 * Converts a dp value to pixels by delegating to DisplayUtils.
 */
package zaltenex.com.mobileclass.utils;

import android.content.Context;

import com.yy.android.educommon.utils.DisplayUtils;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }
}
