/*
 * Response whose data field carries the details of one Goods entity.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.Goods;

public class GoodsDetailRes extends BaseRes {

    public Goods data;
}
