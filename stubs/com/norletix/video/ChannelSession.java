// Stand-in for the live platform media SDK's channel session (the native media engine behind
// com.norletix.video), which can't be had here: only its shape, one method per call that
// MediaVideoImp's tasks make. Nothing here opens a session, so MediaVideoImp has none and its tasks
// log that and skip.
package com.norletix.video;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public interface ChannelSession {

    boolean switchSubChannel(int topSid, int subSid);

    boolean openMicphone();

    boolean closeMicphone();

    boolean isMicphoneOpened();

    boolean openVideoStream(long uid, long streamId);

    boolean closeVideoStream(long uid, long streamId);

    void changeCodeRate(int maxBitrate, int avgBitrate);

    void notifyRtmpStream(int streamType, boolean isAdd, Map extraMetaData);

    void onCatchError(String where, Throwable e);

    void startVideoServerRecord(int uid, String recordDir, int recordType, Set recordOptions);

    void stopVideoServerRecord(int uid);

    void join(int uid, int topSid, int subSid);

    void leave(int uid, int topSid, int subSid);

    boolean videoLivePrepare(Context context, int quality);

    boolean videoLivePrepareCustom(Context context, int width, int height, int frameRate, int bitrate, int quality, int cameraType, int rotation);

    boolean videoLiveClose();

    void switchCamera(int cameraId);

    boolean videoLiveStart(int appId);

    boolean videoLiveStop(int appId);

    boolean setFlvParam(int appId, int width, int height, int audioBitRate, String host, int frameRate, int flag);

    boolean changeVideoBroadCastGroup(int topSid, int subSid);

    boolean setChannelMetaData(int type, Map metaData);

    void setConfigs(int type, Map configs);

    void onNetworkStateChange(int state);

    void onServiceType(int type);

    void notifyPlayStatus(long ownerId, long streamId, int type);

    void setChannelSessionCallback(IChannelSessionCallback callback);

    void updateWifiInfo(int rssi);

    void encodedVideoLiveStart(int channelId, int subChannelId, int codec, int width, int height, int frameRate, int maxBitrate);

    void encodedVideoLiveStop(int channelId);

    void pushEncodedVideoData(FrameNode frameNode);

    void encodedAudioLiveStart(int channelId, int subChannelId);

    void encodedAudioLiveStop();

    void pushEncodedAudioData(byte[] data, int offset, int length, int pts);

    void PushOuterAudioData(byte[] data, int off, int len, int sampleBit);

    void pushPcmAudioData(byte[] data, int off, int len, int sampleBit);

    void setExtraAnchorBroadcastData(Map extraData, Map anchorData);

    void setExtraMetaData(Map extraMetaData);

    void onVideoRenderNotify(ArrayList list);

    void onViewPlayEventNotify(long uid, long sid, int eventType, long eventValue);
}
