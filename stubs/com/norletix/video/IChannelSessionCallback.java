// Stand-in for the live platform media SDK's session callback (com.norletix.video), which can't be
// had here: the type an app hands to the session; no session calls it here.
package com.norletix.video;

public interface IChannelSessionCallback {
}
