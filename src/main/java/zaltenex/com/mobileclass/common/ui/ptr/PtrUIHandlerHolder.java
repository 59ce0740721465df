/*
 * Chains PtrUIHandler instances into a singly linked list and forwards each UI callback along it.
 * Every callback walks from this holder through nextHolder and calls each handler in list order.
 * Holders whose handler is null are skipped, so an empty head still passes events on. Instances
 * come only from create(), because the constructor is private.
 */
package zaltenex.com.mobileclass.common.ui.ptr;

public class PtrUIHandlerHolder implements PtrUIHandler {

    private PtrUIHandler handler;
    /**
     * Link to the next holder; null ends every callback walk.
     */
    private PtrUIHandlerHolder nextHolder;

    private PtrUIHandlerHolder() {
    }

    public static PtrUIHandlerHolder create() {
        return new PtrUIHandlerHolder();
    }

    private PtrUIHandler getHandler() {
        return handler;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // The walk starts at this holder, so its own handler runs before any linked ones.
        PtrUIHandlerHolder curHolder = this;
        while (curHolder != null) {
            PtrUIHandler uiHandler = curHolder.getHandler();
            if (uiHandler != null) {
                uiHandler.onUIReset(frame);
            }
            curHolder = curHolder.nextHolder;
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   int currentPos, int lastPos, float currentPercentOfRefreshOffset, float lastPercentOfRefreshOffset) {
        PtrUIHandlerHolder curHolder = this;
        while (curHolder != null) {
            PtrUIHandler uiHandler = curHolder.getHandler();
            if (uiHandler != null) {
                uiHandler.onUIPositionChange(frame, isUnderTouch, status, currentPos, lastPos,
                        currentPercentOfRefreshOffset, lastPercentOfRefreshOffset);
            }
            curHolder = curHolder.nextHolder;
        }

    }

    /**
     * Checks only this holder's own handler, not whether any later holder has one.
     */
    public boolean hasHandler() {
        return handler != null;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        PtrUIHandlerHolder curHolder = this;
        while (curHolder != null) {
            PtrUIHandler uiHandler = curHolder.getHandler();
            if (uiHandler != null) {
                uiHandler.onUIRefreshPrepare(frame);
            }
            curHolder = curHolder.nextHolder;
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        PtrUIHandlerHolder curHolder = this;
        while (curHolder != null) {
            PtrUIHandler uiHandler = curHolder.getHandler();
            if (uiHandler != null) {
                uiHandler.onUIRefreshBegin(frame);
            }
            curHolder = curHolder.nextHolder;
        }
    }
}
