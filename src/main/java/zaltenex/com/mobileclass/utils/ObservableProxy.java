package zaltenex.com.mobileclass.utils;

import rx.Observable;

/**
 * Adds a re-login on TokenExpiredException to an Observable's errors.
 */
public class ObservableProxy {

    public static <T> Observable<T> proxy(Observable<T> observable) {
        return observable.doOnError(new ObservableProxy$1());
    }
}
