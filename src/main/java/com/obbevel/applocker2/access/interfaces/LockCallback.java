/*
 * Callback that hands back a pass string as the result of a lock step.
 */
package com.obbevel.applocker2.access.interfaces;

public interface LockCallback {
    void onResult(String pass);
}
