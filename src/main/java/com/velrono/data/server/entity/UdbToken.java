/*
 * Holds the account id, name, account info and token used to enter a live channel.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

/**
 * 进入直播频道所用的账号信息
 */
public class UdbToken extends BaseEntity {

    public long yyuid;
    public String username;
    public String accountinfo;
    public String account_token;
}
