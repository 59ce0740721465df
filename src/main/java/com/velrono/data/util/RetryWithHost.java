/*
 * Retry handler for Observable.retryWhen that keeps a host name per subclass; its call maps every
 * upstream error straight back to Observable.error, so the source is not resubscribed and the
 * first error ends the stream.
 */
package com.velrono.data.util;

import rx.Observable;
import rx.functions.Func1;

public abstract class RetryWithHost implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final String                host;
    private final int maxRetries = 2;
    private int           retryCount = 0;

    public RetryWithHost(String host) {
        this.host = host;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        return observable.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                return Observable.error(throwable);
            }
        });
    }
}
