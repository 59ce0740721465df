/*
 * Response whose data field carries a list of AnswerDetail entities.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.AnswerDetail;

import java.util.List;

public class SubmitAnswerRes extends BaseRes {

    public List<AnswerDetail> data;
}
