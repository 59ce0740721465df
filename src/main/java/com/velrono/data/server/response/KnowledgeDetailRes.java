/*
 * Response whose data field carries one KnowledgeDetail entity.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.KnowledgeDetail;

public class KnowledgeDetailRes extends BaseRes {

    public KnowledgeDetail data;
}
