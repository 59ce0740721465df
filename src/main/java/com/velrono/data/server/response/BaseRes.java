package com.velrono.data.server.response;

import com.google.gson.annotations.SerializedName;
import com.velrono.data.server.entity.Status;

import java.io.Serializable;

/**
 * Common part of the course API answers: {"status": {"code", "msg"}, "data": ...}. Each subclass
 * declares its own typed data field.
 */
public class BaseRes implements Serializable {

    @SerializedName("status")
    public Status mStatus;

    /**
     * True only for a status with code 0. A missing status counts as a failure.
     */
    public boolean isSuccessful() {
        return mStatus != null && mStatus.code == 0;
    }
}
