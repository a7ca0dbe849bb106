/*
 * Wraps an installed package's ApplicationInfo as a file item at its source path, classifies it by
 * type and resolves its display label lazily.
 */
package com.obbevel.applocker2.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

public class AppItem extends FileItem {
    private String mLabel;
    private ApplicationInfo mInfo;
    private int mImportance;
    /**
     * 0 for this app itself, 1 for other installed apps, 2 for apps with the system flag; set in
     * the constructor and overridable by setAppType.
     */
    int mAppType;
    private Drawable mIcon;
    boolean isLauncher;
    Context mContext;

    private AppItem() {
    }

    public AppItem(Context context, String path, long size, boolean launcher,
                   ApplicationInfo info) {
        // The name starts as null and is filled in by loadName on the first getName.
        super(path, null, size);
        isLauncher = launcher;
        mInfo = info;
        mAppType = 1;
        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
            mAppType = 2;
        // this app itself
        if (context != null && info.packageName.equalsIgnoreCase(context.getPackageName()))
            mAppType = 0;
        this.mContext = context;
    }

    public int getAppType() {
        return mAppType;
    }

    public int getImportance() {
        return mImportance;
    }

    public ApplicationInfo getInfo() {
        return mInfo;
    }

    @Override
    public String getName() {
        if (mLabel == null) loadName();
        return mLabel;
    }

    public String getPackageName() {
        return mInfo.packageName;
    }

    public boolean isLauncher() {
        return isLauncher;
    }

    public void loadName() {
        File file = new File(getPath());
        String label = null;

        // The label is read from PackageManager only when the file at the path still exists and a
        // context was given; otherwise, or when no label comes back, the package name is used.
        if (file.exists() && mContext != null) {
            PackageManager pm = mContext.getPackageManager();
            CharSequence labelCharSequence = mInfo.loadLabel(pm);

            if (labelCharSequence != null) label = labelCharSequence.toString();
        }

        if (label == null) label = mInfo.packageName;

        mLabel = label;
        setName(label);
    }

    public void setAppType(int appType) {
        this.mAppType = appType;
    }

    public void setImportance(int mImportance) {
        this.mImportance = mImportance;
    }

    public void setInfo(ApplicationInfo info) {
        this.mInfo = info;
    }

    public void setLauncher(boolean launcher) {
        isLauncher = launcher;
    }
}
