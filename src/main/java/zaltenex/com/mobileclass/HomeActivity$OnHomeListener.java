package zaltenex.com.mobileclass;

/**
 * Callbacks for exit checks, login state, network changes and refresh on the home screen.
 */
public interface HomeActivity$OnHomeListener {
	boolean canExit();

	void onLoginStateChanged();

	void onNetworkChanged(boolean connected);

	void onRefresh();
}
