/*
 * While started, runs an hourly timer that posts the string "版本检测" on RxBus; any version check is
 * left to subscribers of that message. actionStart starts the service only when it is not already
 * running. actionStop stops it, and onDestroy then disposes the timer. Each onStartCommand
 * replaces the existing timer, so the first post fires right away after every start.
 */
package cn.solbedor.laborxmajor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import unnamed.RxBus;
import io.reactivex.Observable;
import com.blankj.utilcode.util.ServiceUtils;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UpdateVersionService extends Service {

    public Disposable timerDisposable;

    public static void actionStart(Context context) {
        // Skipping the start when the service is already running stops repeated calls from
        // restarting the timer and causing an extra immediate post.
        if (ServiceUtils.isServiceRunning(UpdateVersionService.class)) return;
        Intent intent = new Intent(context, UpdateVersionService.class);
        // All API levels use startService, since this service never calls startForeground.
        context.startService(intent);
    }

    public static void actionStop(Context context) {
        Intent intent = new Intent(context, UpdateVersionService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("UpdateVersionService","onCreate: ");
    }

    @Override
    public void onDestroy() {
        Log.d("UpdateVersionService","onDestroy: ");
        super.onDestroy();
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("UpdateVersionService","onStartCommand: ");
        // Disposing the old timer first means only one timer is alive if a start command arrives
        // while one is already running.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        // With an initial delay of 0, tick 0 fires at once, then one tick every 3,600,000 ms (one
        // hour). Each post is delivered on the main thread.
        timerDisposable = Observable
            .interval(0, 60 * 60 * 1000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Consumer<Long>) aLong -> {
                RxBus.getDefault().post("版本检测");
            }, throwable -> {
                Log.e("UpdateVersionService", "onStartCommand: ", throwable);
            });

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started and stopped.
        return null;
    }
}
