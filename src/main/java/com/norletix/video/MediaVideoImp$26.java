/*
 * Prepares live video with custom capture settings. Width, height, frame rate, bitrate and quality
 * go through unchanged. The camera type and rotation enums are first turned into plain ints for
 * videoLivePrepareCustom, and the boolean result is logged. Without a session the task only logs.
 */
package com.norletix.video;

import com.duowan.mobile.Constant$CameraType;
import com.duowan.mobile.Constant$RotationAngle;
import com.duowan.mobile.YYApp;
import com.duowan.mobile.utils.YLog;

class MediaVideoImp$26 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int bitrate;
    final Constant$CameraType cameraType;
    final int frameRate;
    final int height;
    final int quality;
    final Constant$RotationAngle rotation;
    final int width;

    MediaVideoImp$26(MediaVideoImp mediaVideoImp, Constant$CameraType cameraType, Constant$RotationAngle rotation, int width, int height, int frameRate, int bitrate, int quality) {
        this.mediaVideoImp = mediaVideoImp;
        this.cameraType = cameraType;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.quality = quality;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            int rotationDegress;
            // FACING_BACK maps to 0. Any other value, null included, maps to 1.
            int type = this.cameraType == Constant$CameraType.FACING_BACK ? 0 : 1;
            // rotation must not be null, because a switch on a null enum throws
            // NullPointerException.
            switch (this.rotation) {
                case ROTATION_0:
                    rotationDegress = 0;
                    break;
                case ROTATION_90:
                    rotationDegress = 90;
                    break;
                case ROTATION_180:
                    rotationDegress = 180;
                    break;
                case ROTATION_270:
                    rotationDegress = 270;
                    break;
                // Any constant not listed above falls back to 0 degrees.
                default:
                    rotationDegress = 0;
                    break;
            }
            // The arguments go in this order: width, height, frameRate, bitrate, quality, camera
            // int, degrees. For example, a front camera at ROTATION_270 sends 1 and 270.
            YLog.debug((Object) this, "videoLivePrepare result %b, quality Custom", Boolean.valueOf(this.mediaVideoImp.mChannelSession.videoLivePrepareCustom(YYApp.gContext, this.width, this.height, this.frameRate, this.bitrate, this.quality, type, rotationDegress)));
            return;
        }
        YLog.info((Object) this, "[call] MediaVideoImp.videoLivePrepare mChannelSession is null");
    }
}
