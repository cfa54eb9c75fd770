/*
 * Callback for an update check: one call says whether an update is needed, and another signals
 * that the check has finished.
 */
package com.rennevel.ttjj.core.util;

public interface OnCheckUpdateListener{
    void isNeedUpdate(boolean isNeed);
    void checkOver();
}
