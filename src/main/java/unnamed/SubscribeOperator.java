package unnamed;

/**
 * Adds no behavior of its own: each subscriber is handed straight to the source.
 */
public final class SubscribeOperator<T> extends UpstreamOperator<T, T> {
    public SubscribeOperator(SourceFlowable<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(DownstreamSubscriber<? super T> subscriber) {
        source.subscribe(subscriber);
    }
}
