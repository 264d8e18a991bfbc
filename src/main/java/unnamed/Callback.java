package unnamed;

/** The answer of an asynchronous call: onSuccess with its result, or onError with a code and message. */
public abstract class Callback<T> {
    public void onSuccess(T t) {
    }

    public void onError(String code, String msg) {
    }
}
