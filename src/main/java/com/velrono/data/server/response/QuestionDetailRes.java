package com.velrono.data.server.response;

public class QuestionDetailRes extends BaseRes {
}
