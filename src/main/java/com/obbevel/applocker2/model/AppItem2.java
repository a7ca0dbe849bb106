/*
 * Plain copy of an app's path, title, size, launcher flag, type and package name, with no Android
 * objects, so PrefManager can store it through Gson as JSON.
 */
package com.obbevel.applocker2.model;

public class AppItem2 extends FileItem {
    String mPackageName;
    boolean isLauncher;
    int mAppType;

    public AppItem2(String path, String title, long size, boolean launcher, int type,
                    String packageName) {
        super(path, title, size);
        isLauncher = launcher;
        mAppType = type;
        mPackageName = packageName;
    }


    public String getPackageName() {
        return mPackageName;
    }

    public boolean isLauncher() {
        return isLauncher;
    }
}
