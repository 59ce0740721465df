// Stand-in for the live platform SDK's microphone service (com.zaltenex.service.mic), which can't be
// had here: its callbacks.
package com.zaltenex.service.mic;

import java.util.List;

public interface MicListener {

    void onSpeakersChanged(List<Integer> speakers);

    void onVolumeChanged(int volume);

    void onModeChanged(int mode);

    void onMuteChanged(boolean mute);

    void onStateChanged(int state);

    void onUsersChanged(List<Integer> users);

    void onStreamsChanged(List<Integer> streams);
}
