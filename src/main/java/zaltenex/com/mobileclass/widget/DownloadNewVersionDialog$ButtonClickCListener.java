package zaltenex.com.mobileclass.widget;

/**
 * Button codes: 2 for the cancel button, 3 for back.
 */
public interface DownloadNewVersionDialog$ButtonClickCListener {
    void onButtonClick(int button);
}
