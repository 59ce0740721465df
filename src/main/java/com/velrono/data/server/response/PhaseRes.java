/*
 * Response whose data field carries a list of Phase entities.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.Phase;

import java.util.List;

public class PhaseRes extends BaseRes {

    public List<Phase> data;
}
