/*
 * Adds nothing to AbsApp; its onCreate only runs the base implementation.
 */
package zaltenex.com.mobileclass.common.base;

import com.lorsato.base.AbsApp;

public class QaApp extends AbsApp {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
