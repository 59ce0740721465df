package zaltenex.com.mobileclass.widget;

/**
 * Button codes: 1 for the action button, 2 for back.
 */
public interface FeedBackAlertDialog$OnAlertClickListener {
    void onAlertClick(int button);
}
