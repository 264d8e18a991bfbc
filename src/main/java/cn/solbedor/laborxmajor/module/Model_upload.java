/*
 * Holds one RxJava Disposable field and defines no methods.
 */
package cn.solbedor.laborxmajor.module;

import io.reactivex.disposables.Disposable;

public class Model_upload {


    private Disposable dispose;
}
