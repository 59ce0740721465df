package com.velrono.data.server.response;

public class GoodsListRes extends BaseRes {
}
