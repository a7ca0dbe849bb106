/*
 * Polls every 100 ms on one background thread for the app in the foreground and, when its package
 * differs from the last one seen, sends a local "com.applocker.lock" broadcast with the package
 * and class name. From Lollipop it takes the last move-to-foreground usage event of the past ten
 * seconds; before that it asks ActivityManager for the top task. onStartCommand starts polling,
 * onDestroy stops it, and removing the task schedules restarts through AlarmManager.
 */
package com.obbevel.applocker2.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.obbevel.applocker2.utils.PrefManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PackageMonitorService extends Service {
    static boolean debugLog = true;
    protected static boolean serviceRunning;
    private static PackageMonitorService instance;
    /**
     * Starts empty so the first detected package always triggers a broadcast; after that the same
     * package twice in a row is ignored, so nothing is sent until a different app comes to the
     * front.
     */
    private String lastPackage = "";
    private ScheduledExecutorService scheduleTaskExecutor;

    private synchronized void checkForegroundApp() {
        // getLockType returns -1 when no lock type was ever saved, so nothing is monitored until
        // one is chosen.
        if (PrefManager.getInstance(this).getLockType() == -1) return;

        String outPackage = null;
        String outClass = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager != null) {
                // The window is the last 10000 ms; if no foreground move happened in it,
                // currentEvent stays a fresh empty event.
                UsageEvents usageEvents = usageStatsManager.queryEvents(System.currentTimeMillis() - (1000 * 10), System.currentTimeMillis());

                if (debugLog) Log.i("ServiceState:", "queryEvents");

                if (usageEvents != null) {
                    if (debugLog) Log.i("ServiceState:", "queryEvents exist");
                    UsageEvents.Event currentEvent = new UsageEvents.Event();
                    while (usageEvents.hasNextEvent()) {
                        if (debugLog) Log.i("ServiceState:", "queryEvents hasNext");
                        UsageEvents.Event event = new UsageEvents.Event();
                        usageEvents.getNextEvent(event);
                        // Later events overwrite currentEvent, so only the latest
                        // MOVE_TO_FOREGROUND in the window is kept.
                        if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            currentEvent = event;
                        }
                    }
                    outPackage = currentEvent.getPackageName();
                    outClass = currentEvent.getClassName();
                }
            }
        } else {
            ActivityManager am = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
            ComponentName cn = foregroundTaskInfo.topActivity;
            outPackage = cn.getPackageName();
            outClass = cn.getClassName();
        }

        // This early return does not touch lastPackage, so the next real app is still compared
        // against the previous one.
        if (outClass != null && outClass.equals("android.widget.FrameLayout")) return;
        if (outPackage != null && !outPackage.equals("null") && !outPackage.equals(lastPackage)) {
            lastPackage = outPackage;
            if (debugLog) Log.i("ServiceState:", "Sent Broadcast for: " + outPackage + ", " + outClass);
            // lastPackage is assigned just above because sendLockBroadcast reads the package from
            // that field rather than from an argument.
            sendLockBroadcast(outClass == null ? "" : outClass);
        }
    }

    private synchronized void sendLockBroadcast(String className) {
        Intent intent = new Intent("com.applocker.lock");
        intent.putExtra("package_name", lastPackage);
        intent.putExtra("class_name", className);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void startPolling() {
        // Each start command shuts down the previous executor before creating a new one, so
        // repeated starts leave only one executor scheduling checks.
        if (scheduleTaskExecutor != null) scheduleTaskExecutor.shutdownNow();
        scheduleTaskExecutor = Executors.newSingleThreadScheduledExecutor();

        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
            public void run() {
                if (serviceRunning) checkForegroundApp();
            }
        }, 0, 100, TimeUnit.MILLISECONDS);

    }

    public IBinder onBind(Intent arg0) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        serviceRunning = false;
        if (scheduleTaskExecutor != null) scheduleTaskExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (debugLog) Log.i("ServiceState:", "started");
        startPolling();
        instance = this;
        serviceRunning = true;
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, and this method does not read it.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());

        Log.i("onTaskRemoved:", "restart service after getting killed");
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1,
                restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires 60000 ms from now and then repeats every 60000 ms; RTC_WAKEUP lets
        // it fire while the device sleeps.
        alarmService.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000*60, 1000*60, restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }
}
