/*
 * Adapts RxJava's OnSubscribe so that subclasses implement subscribe instead of call. Each
 * subscriber passed to call is forwarded to subscribe unchanged.
 */
package com.velrono.data.server.rx;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseOnSubscribe<T> implements Observable.OnSubscribe<T> {

    @Override
    public void call(Subscriber<? super T> subscriber) {
        subscribe(subscriber);
    }

    public abstract void subscribe(Subscriber<? super T> subscriber);
}
