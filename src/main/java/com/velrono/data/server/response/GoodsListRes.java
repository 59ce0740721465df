/*
 * Response whose data field carries a list of Goods entities.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.Goods;

import java.util.List;

public class GoodsListRes extends BaseRes {

    public List<Goods> data;
}
