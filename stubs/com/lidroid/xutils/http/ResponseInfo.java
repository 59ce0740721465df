// Stand-in for the xUtils fork's ResponseInfo (com.lidroid.xutils): the result of a finished request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;
    /** The saved file holds the whole length the server announced. */
    public final boolean verified;

    public ResponseInfo(T result, boolean verified) {
        this.result = result;
        this.verified = verified;
    }
}
