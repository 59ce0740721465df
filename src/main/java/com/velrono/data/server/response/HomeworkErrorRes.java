package com.velrono.data.server.response;

public class HomeworkErrorRes extends BaseRes {
}
