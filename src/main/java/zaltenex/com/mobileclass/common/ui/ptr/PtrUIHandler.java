package zaltenex.com.mobileclass.common.ui.ptr;

/**
 * Receives stage changes of the pull-to-refresh header. The position callback gets current and
 * previous offsets, both in pixels and as fractions of the refresh offset.
 */
public interface PtrUIHandler {

    /**
     * Reset the UI
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * Prepare for refresh
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * Perform refreshing UI
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * The position of the ptr changes
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                            int currentPos, int lastPos, float currentPercentOfRefreshOffset, float lastPercentOfRefreshOffset);
}
