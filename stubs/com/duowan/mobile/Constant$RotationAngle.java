// Stand-in for the live platform's media SDK (com.duowan.mobile), which can't be had here: the
// rotation a live video is taken at.
package com.duowan.mobile;

public enum Constant$RotationAngle {
    ROTATION_0,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270
}
