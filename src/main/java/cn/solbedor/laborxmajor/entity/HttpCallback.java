/*
 * Callback reporting either a failure throwable or a typed result with an integer code.
 */
package cn.solbedor.laborxmajor.entity;

public interface HttpCallback<T> {
    void onError(Throwable throwable);

    void onSuccess(T t, int code);
}
