/*
 * Keeps the current user in an in-memory UserStore backed by SPProxy preferences: getUser reads
 * the store and falls back to preferences, while saveUser writes both. The other helpers read
 * credentials, id or token through getUser, and logout clears the login fields and udbToken.
 */
package zaltenex.com.mobileclass;

import android.net.Uri;
import android.text.TextUtils;

import com.velrono.data.server.entity.UdbToken;
import com.velrono.data.server.entity.User;
import com.velrono.data.util.UserStore;
import com.zaltenex.android.hqdns.HQDns;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.common.sp.SPProxy;

public class UserHelper {

	public static UdbToken udbToken;

	/**
	 * Fills the in-memory store from preferences when it holds no user; if preferences have none
	 * either, null is returned and the next call tries again.
	 */
	public static User getUser() {
		User user = UserStore.getInstance().getUser();
		if (user == null) {
			user = SPProxy.getInstance().getUser();
			UserStore.getInstance().setUser(user);
		}
		return user;
	}

	public static void saveUser(User user) {
		UserStore.getInstance().setUser(user);
		SPProxy.getInstance().saveUser(user);
	}

	/**
	 * Needs both uInfo and sec. A user missing either is marked default and logged out and saved,
	 * so the stored state agrees with the false result.
	 */
	public static boolean canAutoLogin() {
		User user = getUser();
		if (user != null) {
			if (!TextUtils.isEmpty(user.uInfo) && !TextUtils.isEmpty(user.sec))
				return true;
			else {
				YLog.info("", "Can not auto login!");
				user.isDefault = true;
				user.isLogin = false;
				saveUser(user);
				return false;
			}
		}
		return false;
	}

	public static boolean hasLoginInfo() {
		User user = getUser();
		return user != null && !TextUtils.isEmpty(user.uInfo) && !TextUtils.isEmpty(user.sec);
	}

	public static int getUserId() {
		return getUser().Id;
	}

	public static String getToken() {
		// The Passport field serves as the token; logout sets it to an empty string.
		return getUser().Passport;
	}

	/**
	 * Whether a page may be given the user's token: only the app's own web hosts and the server
	 * set under "kaota.server" are.
	 */
	public static boolean isOwnHost(String url) {
		String host = Uri.parse(url).getHost();
		String server = HQDns.serverOverride();
		return "mapp.learning.example".equals(host) || "mapp.example".equals(host)
				|| (server != null && Uri.parse(server).getHost().equals(host));
	}

	/**
	 * Changes the user returned by getUser and writes it to preferences only, through SPProxy;
	 * udbToken is dropped as well.
	 */
	public static void logout() {
		User user = getUser();
		user.isLogin = false;
		user.isDefault = true;
		user.Passport = "";
		user.Id = 0;
		SPProxy.getInstance().saveUser(user);
		udbToken = null;
	}
}
