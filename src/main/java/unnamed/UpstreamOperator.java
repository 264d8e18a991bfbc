package unnamed;

import io.reactivex.Flowable;

/**
 * A Flowable fed by the upstream {@code source}; subclasses connect subscribers to it in subscribeActual.
 */
public abstract class UpstreamOperator<T, R> extends Flowable<R> {
    protected final Flowable<T> source;

    protected UpstreamOperator(Flowable<T> source) {
        this.source = source;
    }
}
