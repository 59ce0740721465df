/*
 * The per-error step of RetryWithLogin. An expired token becomes an Observable built by
 * RetryWithLogin$1$1, and an item from that Observable makes retryWhen resubscribe. Any other
 * error is re-emitted as an error, which ends the retries and reaches the subscriber.
 */
package zaltenex.com.mobileclass.utils;

import com.velrono.data.server.exception.TokenExpiredException;

import rx.Observable;
import rx.functions.Func1;

class RetryWithLogin$1 implements Func1<Throwable, Observable<?>> {
    final RetryWithLogin outer;

    RetryWithLogin$1(RetryWithLogin outer) {
        this.outer = outer;
    }

    @Override
    public Observable<?> call(Throwable throwable) {
        if (throwable instanceof TokenExpiredException) {
            return Observable.create(new RetryWithLogin$1$1(this));
        }
        return Observable.error(throwable);
    }
}
