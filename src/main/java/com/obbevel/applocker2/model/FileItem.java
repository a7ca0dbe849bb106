/*
 * Holds a file's path, name and size. Only the name can change after construction, and the
 * no-argument constructor leaves path and name null and size zero.
 */
package com.obbevel.applocker2.model;

public class FileItem {
    private String mPath;
    private String mName;
    private long mSize;

    public FileItem() {
    }

    public FileItem(String path, String name, long size) {
        mPath = path;
        mName = name;
        mSize = size;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public long getSizeValue() {
        return mSize;
    }

    public void setName(String name) {
        mName = name;
    }
}
