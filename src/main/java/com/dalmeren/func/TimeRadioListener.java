package com.dalmeren.func;

import android.widget.RadioGroup;

import com.dalmeren.func.recorder.config.RecordConfig;

/**
 * Maps the chosen duration button to a limit in seconds and mirrors it into RecordConfig.
 */
class TimeRadioListener implements RadioGroup.OnCheckedChangeListener {

    final TextAnimeActivity activity;

    TimeRadioListener(TextAnimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.timeRadio10s) {
            activity.maxDurationS = 10;
        } else if (checkedId == R.id.timeRadio15s) {
            activity.maxDurationS = 15;
        } else if (checkedId == R.id.timeRadio30s) {
            activity.maxDurationS = 30;
        } else if (checkedId == R.id.timeRadio60s) {
            activity.maxDurationS = 60;
        }
        // Runs even for an unmatched id, which reapplies the previous limit; maxDurationS is in
        // seconds, so 30 becomes 30000 ms.
        RecordConfig.durationMs = activity.maxDurationS * 1000L;
    }
}
