// Stand-in for DKVideoPlayer's StandardVideoController (com.dueeeke.videocontroller): play/pause and seek bar.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.MediaController;

/** Android's own media controller: a tap on the video shows play/pause, seek bar and times. */
public class StandardVideoController extends MediaController {
    public StandardVideoController(Context context) {
        super(context);
    }
}
