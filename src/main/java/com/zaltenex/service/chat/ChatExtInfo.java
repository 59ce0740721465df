/*
 * Serializes chat extension info as a version int followed by a 16-bit-sized collection of
 * int-to-string key-value pairs, and decodes the same layout.
 */
package com.zaltenex.service.chat;

import com.yy.protocol.sdk.Marshallable;
import com.yy.protocol.sdk.enums.BitType;

import java.util.ArrayList;

public class ChatExtInfo extends Marshallable {

	public int version;
	public ArrayList<KeyValueIntString> keyValues;
	
	@Override
	public byte[] marshall() {
		// Writes the constant 3 into the version slot whatever the version field holds; it must
		// come before the collection so unmarshall reads it first.
		pushInt(3);

        pushCollection(keyValues, KeyValueIntString.class, BitType.BIT_16);
		return super.marshall();
	}

	@Override
	public String toString() {
		return "ChatExtInfo{" +
				"keyValues=" + keyValues +
				'}';
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		version = popInt();
		// Reads the entries in the order they were pushed, decoding their strings as UTF-8.
		keyValues = (ArrayList) popCollection(ArrayList.class, KeyValueIntString.class, BitType.BIT_16,"UTF-8");
	}
	
}
