/*
 * Declares nothing of its own and carries only what BaseRes holds.
 */
package com.velrono.data.server.response;

public class TutorFeedbackRes extends BaseRes {
}
