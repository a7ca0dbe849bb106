/*
 * Declares one operation over a work key and an input array.
 */
package com.google.android.gms.internal;

interface RoundFunction {
    void process(byte[] workKey, byte[] input);
}
