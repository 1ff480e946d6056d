// Stands in for the leaderboard library core's handler that runs its work on the main thread.
package com.scoreloop.client.android.core.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler extends Handler {
    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }
}
