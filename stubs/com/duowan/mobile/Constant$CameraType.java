// Stand-in for the live platform's media SDK (com.duowan.mobile), which can't be had here: the
// camera a live video is taken from.
package com.duowan.mobile;

public enum Constant$CameraType {
    FACING_BACK,
    FACING_FRONT
}
