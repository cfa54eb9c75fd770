/*
 * Callback through which RequestUtil hands back a JSON response string, including error JSON it
 * builds itself, and transfer progress.
 */
package com.rennevel.ttjj.core.network.util;

public interface OnResponseListener {
    void onResponse(String json);
    void onProgress(float progress, long total);
}
