/*
 * Handler that starts the pulse animation on record icons 2, 3 and 4 when message 256, 257 or 258
 * is delivered.
 */
package com.dalmeren.func;

import android.os.Handler;
import android.os.Message;

class AnimeHandler extends Handler {

    final TextAnimeActivity activity;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * object.
     */
    AnimeHandler(TextAnimeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what code is ignored.
        switch (msg.what) {
            case 256:
                activity.recordIcon2.startAnimation(activity.secondPulseSet);
                break;
            case 257:
                activity.recordIcon3.startAnimation(activity.thirdPulseSet);
                break;
            case 258:
                activity.recordIcon4.startAnimation(activity.fourthPulseSet);
                break;
        }
    }
}
