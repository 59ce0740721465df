package com.velrono.data.server.impl;

/**
 * Server article 模块接口
 */
public interface IServerArticleApi {
}
