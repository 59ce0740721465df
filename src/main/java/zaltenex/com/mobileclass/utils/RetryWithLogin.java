package zaltenex.com.mobileclass.utils;

import rx.Observable;
import rx.functions.Func1;

/**
 * For retryWhen: a TokenExpiredException logs in again with the stored credentials and, when that
 * succeeds, resubscribes. Any other error is passed on.
 */
public class RetryWithLogin implements Func1<Observable<? extends Throwable>, Observable<?>> {

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new RetryWithLogin$1(this));
    }
}
