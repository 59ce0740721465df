package com.velrono.data.server.response;

public class PrivateSchoolTaskRes extends BaseRes {
}
