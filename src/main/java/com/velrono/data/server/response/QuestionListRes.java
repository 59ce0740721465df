package com.velrono.data.server.response;

public class QuestionListRes extends BaseRes {
}
