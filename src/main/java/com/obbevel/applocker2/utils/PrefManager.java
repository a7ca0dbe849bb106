/*
 * Keeps the lock settings in one private SharedPreferences file: lock type, password, first-run
 * and session flags, and the locked apps as a Gson JSON array of AppItem2. Every setter commits
 * synchronously through one shared editor. The locked-app list is rewritten whole: each change
 * reads the array, edits the list, removes the key and saves new JSON.
 */
package com.obbevel.applocker2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbevel.applocker2.model.AppItem;
import com.obbevel.applocker2.model.AppItem2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PrefManager {
    /**
     * Process-wide singleton; the preferences file is opened from the context that the first
     * getInstance call passes.
     */
    private static PrefManager instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private String firstTimeKey = "first_time";
    private String passwordKey = "password_value";
    private String lockTypeKey = "lock_type";
    private String lockedAppsKey = "locked_apps";
    private String sessionLockedKey = "session_locked";

    private PrefManager(Context context) {
        this.prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public static PrefManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefManager(context);
        }
        return instance;
    }

    public void setLockType(int type) {
        editor.putInt(lockTypeKey, type);
        editor.commit();
    }

    public void addLockedApp(AppItem2 app) {
        if (app == null) return;
        // Removing first keeps each package at most once and moves a re-added app to the front.
        removeLockedApp(app.getPackageName());    // for avoiding duplications

        List<AppItem2> lockedApps = getLockedApps();
        clearLockedApps();
        // Index 0 keeps the list newest first.
        lockedApps.add(0, app);
        saveLockedApps(lockedApps);
    }

    public void setAppLocked(AppItem app, boolean locked) {
        if (app == null) return;
        if (locked) {
            // The AppItem is flattened to AppItem2 because only that type is stored; getName here
            // may load the label from PackageManager.
            addLockedApp(new AppItem2(app.getPath(), app.getName(), app.getSizeValue(), app.isLauncher(),
                    app.getAppType(), app.getPackageName()));
        } else {
            removeLockedApp(app.getPackageName());
        }
    }

    public void setPassword(String password) {
        editor.putString(passwordKey, password);
        editor.commit();
    }

    public void saveLockedApps(List<AppItem2> lockedApps) {
        Gson gson = new Gson();
        String json = gson.toJson(lockedApps);
        editor.putString(lockedAppsKey, json);
        editor.commit();
    }

    public void setFirstTime(boolean firstTime) {
        editor.putBoolean(firstTimeKey, firstTime);
        editor.commit();
    }

    public boolean isFirstTime() {
        // Defaults to true, so a fresh install reports first time until setFirstTime(false) is
        // stored.
        return prefs.getBoolean(firstTimeKey, true);
    }

    public void removeLockedApp(String pckgName) {
        List<AppItem2> lockedApps = getLockedApps();
        Iterator<AppItem2> iterator = lockedApps.iterator();
        while (iterator.hasNext()) {
            AppItem2 app = iterator.next();
            // Every entry with this package is dropped, not just the first; an unknown name leaves
            // the list unchanged but still rewrites it.
            if (app.getPackageName().equals(pckgName)) {
                iterator.remove();
            }
        }
        clearLockedApps();
        saveLockedApps(lockedApps);
    }

    public boolean isSessionLocked() {
        // Unset counts as locked, so a session starts locked until clearSessionLocked is called.
        return prefs.getBoolean(sessionLockedKey, true);
    }

    public void setSessionLocked() {
        editor.putBoolean(sessionLockedKey, true);
        editor.commit();
    }

    public void clearSessionLocked() {
        editor.putBoolean(sessionLockedKey, false);
        editor.commit();
    }

    public int getLockType() {
        return prefs.getInt(lockTypeKey, -1);
    }

    public String getPassword() {
        // Without a saved password this returns the four-letter text "null", not a null reference.
        return prefs.getString(passwordKey, "null");
    }

    public List<AppItem2> getLockedApps() {
        List<AppItem2> result = new ArrayList<>();
        Gson gson = new Gson();
        // With no key the result is an empty list; it is always a new ArrayList, so callers may
        // add and remove entries.
        if (prefs.contains(lockedAppsKey)) {
            String json = prefs.getString(lockedAppsKey, null);
            AppItem2[] appArray = gson.fromJson(json, AppItem2[].class);
            result.addAll(Arrays.asList(appArray));
        }
        return result;
    }

    public boolean clearLockedApps() {
        if (prefs.contains(lockedAppsKey)) {
            editor.remove(lockedAppsKey);
            // Returns commit's success flag; with no key present there is nothing to remove and it
            // reports true.
            return editor.commit();
        }
        return true;
    }
}
