/*
 * Response carrying a SaveTask whose only field is the task's status.
 */
package com.velrono.data.server.response;

public class SaveTaskRes extends BaseRes {

    public SaveTask data;

    public static class SaveTask {
        // 任务状态，2 为已完成
        public int status;
    }
}
