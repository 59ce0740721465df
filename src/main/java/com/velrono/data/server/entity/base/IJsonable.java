package com.velrono.data.server.entity.base;

/**
 * 可与 json 互转的实体。
 */
public interface IJsonable {
}
