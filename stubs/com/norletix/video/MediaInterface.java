// Stand-in for the live platform media SDK's native media interface (com.norletix.video), which
// can't be had here: it takes the app's background/foreground events. No native media exists here.
package com.norletix.video;

public interface MediaInterface {

    void handleAppBackgroundEvent();

    void handleAppForegroundEvent();
}
