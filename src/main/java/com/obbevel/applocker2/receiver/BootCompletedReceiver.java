/*
 * Starts AppLockService with its own start intent whenever this receiver gets a broadcast,
 * whatever the intent's action, and logs the event while logEnabled is true.
 */
package com.obbevel.applocker2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obbevel.applocker2.service.AppLockService;

public class BootCompletedReceiver extends BroadcastReceiver {
    static boolean logEnabled = true;

    public void onReceive(Context context, Intent intent) {
        if (logEnabled) Log.i("ServiceState", "BootCompleted");
        context.startService(AppLockService.getStartIntent(context));
    }
}
