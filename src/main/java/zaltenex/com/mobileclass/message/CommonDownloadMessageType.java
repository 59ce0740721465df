/*
 * The kinds of download event a CommonDownloadMessage carries; subscribers branch on it.
 */
package zaltenex.com.mobileclass.message;

public enum CommonDownloadMessageType {
    KEY_DOWNLOAD_ADD,
    KEY_DOWNLOAD_REMOVE,
    KEY_DOWNLOAD_LOADING,
    KEY_DOWNLOAD_SUCCESS,
    KEY_DOWNLOAD_DATA_CHANGED,
    KEY_DOWNLOAD_ALREADY_DOWNLOAD_CLEAR,
    KEY_SET_USER_TAG
}
