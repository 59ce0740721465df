/*
 * Decodes a user's four medal counters from a protocol payload as consecutive 16-bit values, read
 * in field order.
 */
package com.zaltenex.service.chat;

import com.yy.protocol.sdk.Marshallable;

public class ChatEXTUserMedalInfo extends Marshallable {

	public short cuteCount; //可爱
	public short excellentCount; //优秀
	public short attentive; //专注
	public short micTested; //排麦

	@Override
	public String toString() {
		return "ChatEXTUserMedalInfo{" +
				"cute_count=" + cuteCount +
				", excellent_count=" + excellentCount +
				", attentive=" + attentive +
				", mic_tested=" + micTested +
				'}';
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		// The pop order fixes the byte layout: a different order would assign each counter to the
		// wrong field.
		cuteCount = popShort();
		excellentCount = popShort();
		attentive = popShort();
		micTested = popShort();
	}
	
}
