/*
 * Subscribing here hands the subscriber unchanged to the wrapped source Flowable, adding no
 * operator logic of its own.
 */
package unnamed;

import io.reactivex.Flowable;
import org.reactivestreams.Subscriber;

public final class SubscribeOperator<T> extends UpstreamOperator<T, T> {
    public SubscribeOperator(Flowable<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(subscriber);
    }
}
