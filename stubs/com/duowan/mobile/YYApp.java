// Stand-in for the live platform's media SDK (com.duowan.mobile), which can't be had here: the
// application context the SDK keeps for its calls. The platform login (YYService) sets it at init.
package com.duowan.mobile;

import android.content.Context;

public class YYApp {

    public static Context gContext;
}
