/*
 * Stores app settings in two private preference files. The common file holds the flags and the
 * user record, and a user-private file is supplied to the base class. A single instance is created
 * on the first getInstance call. getUser reads the saved user as JSON through the base store, and
 * when none can be read it falls back to a default user and saves that user.
 */
package zaltenex.com.mobileclass.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrono.data.server.entity.User;
import com.lorsato.datasource.BasePrefStore;
import com.lorsato.exception.JsonException;
import com.lorsato.utils.L;

import zaltenex.com.mobileclass.Const;

public class SPProxy extends BasePrefStore {
    
    private static SPProxy instance = null;

    public static SPProxy getInstance() {
        if (instance == null) {
            instance = new SPProxy();
        }
        return instance;
    }

    @Override
    protected SharedPreferences getPreferences() {
        return getApp().getSharedPreferences("com.zaltenex.qa.PREFERENCE_COMMON", Context.MODE_PRIVATE);
    }

    @Override
    protected SharedPreferences getPrivatePreferences() {
        return getApp().getSharedPreferences("com.zaltenex.qa.PREFERENCE_USER_PRIVATE", Context.MODE_PRIVATE);
    }

    public void saveUser(User user) {
        super.putObject("KEY_USER_INFO", user);
    }

    /**
     * A JsonException is logged and treated like a missing record. In either case the default from
     * Const is marked isDefault, written back and returned, so later calls read the stored copy.
     * The flag is set on the Const object itself.
     */
    public User getUser() {
        User user = null;
        try {
            user = super.getObject("KEY_USER_INFO", User.class);
        } catch (JsonException e) {
            L.logException(this, e);
        }
        if (user == null) {
            user = Const.getInstance().user;
            user.isDefault = true;
            super.putObject("KEY_USER_INFO", user);
        }
        return user;
    }

    /**
     * 是否显示过引导页面
     * */
    public void markVideoGuideShown() {
        // commit writes synchronously, so the flag is stored by the time this returns.
        getPreferences().edit().putBoolean("is_ever_show_video_guide", true).commit();
    }

    public boolean isVideoGuideShown() {
        return getPreferences().getBoolean("is_ever_show_video_guide", false);
    }

    public void setCommonFlag(boolean autoUpdate) {
        getPreferences().edit().putBoolean(Const.getInstance().updateVersionKey, autoUpdate).commit();
    }

    public boolean isCommonFlag() {
        return getPreferences().getBoolean(Const.getInstance().updateVersionKey, false);
    }
    
    public void setDownloadType(boolean type) {
        getPreferences().edit().putBoolean("DOWNLOAD_TYPE", type).commit();
    }
    
    public boolean isDownloadType() {
        return getPreferences().getBoolean("DOWNLOAD_TYPE", false);
    }
}
