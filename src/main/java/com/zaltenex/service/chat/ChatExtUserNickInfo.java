/*
 * Carries two nickname strings, each written and read with a 16-bit length prefix in the same
 * order. Both fields start as empty strings.
 */
package com.zaltenex.service.chat;

import com.yy.protocol.sdk.Marshallable;
import com.yy.protocol.sdk.enums.BitType;

public class ChatExtUserNickInfo extends Marshallable {

	public String nick = "";
	public String nickUtf8 = "";

	@Override
	public byte[] marshall() {
	    // Pushes nick before nickUtf8; unmarshall pops them in that order.
	    pushString(nick, BitType.BIT_16);
	    pushString(nickUtf8, BitType.BIT_16);
	    return super.marshall();
	}

	@Override
	public String toString() {
		return "ChatExtUserNickInfo{" +
				"nick='" + nick + '\'' +
				", nickUtf8='" + nickUtf8 + '\'' +
				'}';
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		// Both strings are decoded as UTF-8, including nick.
		nick = popString(BitType.BIT_16,"UTF-8");
		nickUtf8 = popString(BitType.BIT_16,"UTF-8");
	}

}
