package com.zaltenex.service.chat;

import com.yy.protocol.sdk.Marshallable;
import com.yy.protocol.sdk.enums.BitType;

/**
 * One key-value pair of a chat message's extras: an int key, then a string with a 16-bit length.
 */
public class KeyValueIntString extends Marshallable {

	public int key;
	public String value = "";

	@Override
	public byte[] marshall() {
		pushInt(key);
		pushString(value, BitType.BIT_16);
		return super.marshall();
	}

	@Override
	public String toString() {
		return "KeyValueIntString{" +
				"key=" + key +
				", value='" + value + '\'' +
				'}';
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		key = popInt();
		value = popString(BitType.BIT_16, "UTF-8");
	}
}
