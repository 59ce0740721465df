// Stand-in for the xUtils fork's ExpiredException (com.lidroid.xutils): the server refuses the file
// (403), the right to download it has run out.
package com.lidroid.xutils.exception;

public class ExpiredException extends HttpException {
    public ExpiredException(String msg) {
        super(403, msg);
    }
}
