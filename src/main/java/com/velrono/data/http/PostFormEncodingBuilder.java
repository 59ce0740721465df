/*
 * Builds a form-encoded POST body for OkHttp. Each add call appends one percent-encoded name=value
 * pair to a single okio Buffer, and every pair after the first is preceded by '&'. build() then
 * wraps the accumulated bytes in a RequestBody with the application/x-www-form-urlencoded media
 * type. appendFormEncoded does the per-character work: it copies allowed ASCII as-is and writes
 * everything else as %XX escapes of its UTF-8 bytes.
 */
package com.velrono.data.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import okio.Buffer;

/** Post表单数据创建器，{@link com.squareup.okhttp.RequestBody} */
public final class PostFormEncodingBuilder {
    private static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Upper-case digits, indexed by a 4-bit value, so escapes come out as %C3 rather than %c3.
     */
    private static final char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Shared by every add and build call. build reads it with readByteString, which drains the
     * buffer, so a later add starts a new body with no leading '&'.
     */
    private final Buffer body = new Buffer();

    /** 添加一条记录 */
    public PostFormEncodingBuilder add(String name, String value) {
        // The size check is true after any earlier pair, even one with an empty name and value,
        // because '=' alone already adds a byte.
        if (body.size() > 0L) {
            body.writeByte((int) '&');
        }

        // Names and values use the same encode set. With alreadyEncoded false and plusIsSpace
        // true, a literal '+' becomes %2B and '%' is always escaped.
        appendFormEncoded(body,
                name,
                0,
                name.length(),
                " \"':;<=>@[]^`{}|/\\?#&!$(),~",
                false,
                true);

        body.writeByte((int) '=');

        appendFormEncoded(body,
                value,
                0,
                value.length(),
                " \"':;<=>@[]^`{}|/\\?#&!$(),~",
                false,
                true);
        return this;
    }

    public RequestBody build() {
        return RequestBody.create(FORM_MEDIA_TYPE, body.readByteString());
    }

    /** 保存数据到Buffer中 */
    static void appendFormEncoded(Buffer out,
                                  String data,
                                  int pos,
                                  int limit,
                                  String encodeSet,
                                  boolean alreadyEncoded,
                                  boolean plusIsSpace) {
        Buffer bufferLocal = null;
        int i = pos;

        int cp;
        // The loop advances by Character.charCount so a surrogate pair is read as one code point
        // and encoded as one 4-byte UTF-8 sequence.
        for (; i < limit; i += Character.charCount(cp)) {
            cp = data.codePointAt(i);
            // Tabs, newlines and form feeds are dropped only when the input is marked as already
            // encoded; add passes false, so they are escaped instead.
            if (alreadyEncoded && (cp == '\t' || cp == '\n' || cp == '\f' || cp == '\r')) {
                continue;
            }

            // 43 is '+'. It is escaped as %2B here, or turned into %20 when the input is already
            // encoded.
            if (plusIsSpace && cp == 43) {
                out.writeUtf8(alreadyEncoded ? "%20" : "%2B");
            } else if (cp >= 32 && cp < 127 && encodeSet.indexOf(cp) == -1 && (cp != 37 || alreadyEncoded)) {
                out.writeUtf8CodePoint(cp);
            } else {
                // The scratch buffer is created lazily, on the first character that needs
                // escaping, and then reused.
                if (bufferLocal == null) {
                    bufferLocal = new Buffer();
                }

                // The code point is written as UTF-8 and each byte is drained as %XX. For example,
                // é (U+00E9) gives bytes C3 A9: 0xC3>>4 is 12, which maps to 'C', and 0xC3&15 is
                // 3, so the output is %C3%A9.
                bufferLocal.writeUtf8CodePoint(cp);

                int b;
                while (!bufferLocal.exhausted()) {
                    // Masking with 255 turns the signed byte into 0 to 255, so the nibble indexes
                    // stay within 0 to 15.
                    b = bufferLocal.readByte() & 255;
                    out.writeByte(37);
                    out.writeByte((int) HEX_DIGITS[b >> 4 & 15]);
                    out.writeByte((int) HEX_DIGITS[b & 15]);
                }
            }
        }
    }
}
