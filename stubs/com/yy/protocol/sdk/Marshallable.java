// Stand-in for the live platform's protocol library (com.yy.protocol.sdk.Marshallable), which can't
// be had here. It does the real packing: little-endian numbers, strings as a length prefix and their
// bytes, collections as a count prefix and their elements (numbers, strings, or nested
// Marshallables). A subclass pushes its fields in marshall() and pops them in the same order in
// unmarshall().
package com.yy.protocol.sdk;

import com.yy.protocol.sdk.enums.BitType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;

public class Marshallable {

    private ByteBuffer buffer = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);

    /**
     * The bytes pushed so far.
     */
    public byte[] marshall() {
        byte[] out = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, out, 0, out.length);
        return out;
    }

    /**
     * Starts reading data from its first byte.
     */
    public void unmarshall(byte[] data) {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    private void ensure(int more) {
        if (buffer.remaining() < more) {
            ByteBuffer bigger = ByteBuffer.allocate((buffer.capacity() + more) * 2).order(ByteOrder.LITTLE_ENDIAN);
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    private void pushLength(int length, BitType type) {
        if (type == BitType.BIT_16) {
            ensure(2);
            buffer.putShort((short) length);
        } else {
            pushInt(length);
        }
    }

    private int popLength(BitType type) {
        return type == BitType.BIT_16 ? buffer.getShort() & 0xffff : buffer.getInt();
    }

    public void pushInt(int value) {
        ensure(4);
        buffer.putInt(value);
    }

    public void pushString(String value, BitType type) {
        byte[] bytes = (value == null ? "" : value).getBytes(Charset.forName("UTF-8"));
        pushLength(bytes.length, type);
        ensure(bytes.length);
        buffer.put(bytes);
    }

    public void pushCollection(Collection<?> values, Class<?> elementClass, BitType type) {
        pushLength(values == null ? 0 : values.size(), type);
        if (values == null) {
            return;
        }
        for (Object value : values) {
            if (value instanceof Marshallable) {
                byte[] bytes = ((Marshallable) value).marshall();
                ensure(bytes.length);
                buffer.put(bytes);
            } else if (value instanceof Integer) {
                pushInt((Integer) value);
            } else {
                pushString(String.valueOf(value), BitType.BIT_16);
            }
        }
    }

    public short popShort() {
        return buffer.getShort();
    }

    public int popInt() {
        return buffer.getInt();
    }

    public String popString(BitType type, String charset) {
        byte[] bytes = new byte[popLength(type)];
        buffer.get(bytes);
        return new String(bytes, Charset.forName(charset));
    }

    /**
     * A Marshallable element reads its fields from the bytes that follow, and the reading goes on
     * after what it took.
     */
    @SuppressWarnings("unchecked")
    public Collection popCollection(Class<? extends Collection> collectionClass, Class<?> elementClass, BitType type, String charset) {
        try {
            Collection values = collectionClass.newInstance();
            int count = popLength(type);
            for (int i = 0; i < count; i++) {
                if (Marshallable.class.isAssignableFrom(elementClass)) {
                    Marshallable element = (Marshallable) elementClass.newInstance();
                    byte[] rest = new byte[buffer.remaining()];
                    buffer.duplicate().get(rest);
                    element.unmarshall(rest);
                    buffer.position(buffer.position() + element.buffer.position());
                    values.add(element);
                } else if (elementClass == Integer.class) {
                    values.add(popInt());
                } else {
                    values.add(popString(BitType.BIT_16, charset));
                }
            }
            return values;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
