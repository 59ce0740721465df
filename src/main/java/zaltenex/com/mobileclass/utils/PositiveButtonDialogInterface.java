package zaltenex.com.mobileclass.utils;

/**
 * Called when the user confirms a DialogUtil prompt.
 */
public interface PositiveButtonDialogInterface {
    void onOkButtonCallBack();
}
