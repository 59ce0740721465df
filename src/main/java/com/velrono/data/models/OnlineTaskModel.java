package com.velrono.data.models;

import com.velrono.data.server.response.OnlineTaskRes;
import com.velrono.data.server.response.UdbTokenRes;

/**
 * A live task with the account token to enter its channel. tokenRes is null when the token
 * lookup failed.
 */
public class OnlineTaskModel {
    public OnlineTaskRes taskRes;
    public UdbTokenRes tokenRes;
}
