// Stand-in for MVVMHabit (me.goldze.mvvmhabit, not served): the application base. Like MVVMHabit's, it hands
// the application to the utilities (here blankj Utils, which the code's helpers use).
package me.goldze.mvvmhabit.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class BaseApplication extends Application {
    private static Application sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        setApplication(this);
    }

    public static synchronized void setApplication(Application application) {
        sInstance = application;
        Utils.init(application);
    }

    public static Application getInstance() {
        return sInstance;
    }
}
