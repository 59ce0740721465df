// Stand-in for the live platform's protocol library (com.yy.protocol.sdk), which can't be had here:
// the width of a length or count prefix in a packed message.
package com.yy.protocol.sdk.enums;

public enum BitType {
    BIT_16,
    BIT_32
}
