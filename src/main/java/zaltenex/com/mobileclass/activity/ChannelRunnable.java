/*
 * Runs ChannelHelper.enterChannel once CommonJSInterface.enterChannel posts it to the UI thread;
 * the helper is built before it is posted.
 */
package zaltenex.com.mobileclass.activity;

import zaltenex.com.mobileclass.utils.ChannelHelper;

class ChannelRunnable implements Runnable {

  final CommonJSInterface outer;
  final ChannelHelper helper;

  ChannelRunnable(CommonJSInterface outer, ChannelHelper helper) {
    this.outer = outer;
    this.helper = helper;
  }

  @Override public void run() {
    helper.enterChannel();
  }

}
