/*
 * Sign answer that carries only the common status, which isSuccessful checks.
 */
package com.velrono.data.server.response;

public class AgreementSignRes extends BaseRes {
}
