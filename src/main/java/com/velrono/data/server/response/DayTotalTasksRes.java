package com.velrono.data.server.response;

public class DayTotalTasksRes extends BaseRes {
}
