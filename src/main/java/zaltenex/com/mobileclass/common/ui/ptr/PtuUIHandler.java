/*
 * Marker interface with no methods; PtuFrameLayout tests footer rows against it.
 */
package zaltenex.com.mobileclass.common.ui.ptr;

public interface PtuUIHandler {
}
