// Stands in for the leaderboard library core's session: the app's context that the core runs in.
package com.scoreloop.client.android.core.model;

import android.content.Context;

public class Session {
    private final Context context;

    public Session(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
