/*
 * Response type that declares nothing beyond what BaseUserRes holds.
 */
package com.velrono.data.server.response;

public class SmsVerifyRes extends BaseUserRes {
}
