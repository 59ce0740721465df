package com.velrono.data.server.response;

public class AgreementListRes extends BaseRes {
}
