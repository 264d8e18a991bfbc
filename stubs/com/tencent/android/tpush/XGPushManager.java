// Stand-in for Tencent XG/TPNS push (com.tencent.android.tpush, not served). registerPush answers through
// the callback with this device's token; local notifications are posted as Android notifications at their
// push time; tapping one sends ACTION_FEEDBACK to the app, which XGPushBaseReceiver turns into
// onNotificationClickedResult with the message's custom content.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class XGPushManager {
    static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";
    static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";
    private static final String CHANNEL = "xg_local";
    private static final String ACCOUNT_PREFS = "xg_push_stand_in";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final List<Integer> posted = new ArrayList<>();
    private static final List<Runnable> scheduled = new ArrayList<>();
    private static int nextId = 1;

    private XGPushManager() {
    }

    /**
     * The token is made on the device, so registration succeeds even offline and no remote push
     * ever arrives for it; the callback's flag is always 0.
     */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getOrCreateToken(context);
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    public static synchronized long addLocalNotification(Context context, XGLocalMessage message) {
        final Context app = context.getApplicationContext();
        final int id = nextId++;
        Runnable post = new Runnable() {
            @Override
            public void run() {
                synchronized (XGPushManager.class) {
                    scheduled.remove(this);
                    posted.add(id);
                }
                show(app, id, message);
            }
        };
        scheduled.add(post);
        HANDLER.postDelayed(post, Math.max(0L, message.getPushTime() - System.currentTimeMillis()));
        return id;
    }

    /** Binds this device to an account (the app's push alias), kept in the stand-in's preferences. */
    public static void bindAccount(Context context, String account) {
        // Only this device learns of the binding, so no push sent to the account on the service
        // reaches it.
        context.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE).edit().putString("account", account).apply();
    }

    /** Unbinds the account if this device is bound to it. */
    public static void delAccount(Context context, String account) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE);
        if (account != null && account.equals(prefs.getString("account", null))) {
            prefs.edit().remove("account").apply();
        }
    }

    public static synchronized void clearLocalNotifications(Context context) {
        for (Runnable r : scheduled) {
            HANDLER.removeCallbacks(r);
        }
        scheduled.clear();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : posted) {
            manager.cancel(id);
        }
        posted.clear();
    }

    private static void show(Context context, int id, XGLocalMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notices", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        String custom = message.getCustomContent() == null ? null : new Gson().toJson(message.getCustomContent());
        Intent click = new Intent(ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(EXTRA_TITLE, message.getTitle())
                .putExtra(EXTRA_CONTENT, message.getContent())
                .putExtra(EXTRA_CUSTOM_CONTENT, custom);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        Notification notification = builder
                .setSmallIcon(icon)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(id, notification);
    }
}
