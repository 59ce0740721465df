// Stand-in for the xUtils fork's NoSpaceException (com.lidroid.xutils): the target file could not be
// written because the storage is full.
package com.lidroid.xutils.exception;

public class NoSpaceException extends HttpException {
    public NoSpaceException(String msg) {
        super(0, msg);
    }
}
