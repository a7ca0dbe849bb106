package com.google.android.gms.internal;

interface zzcc {
    void a(byte[] first, byte[] second);
}
