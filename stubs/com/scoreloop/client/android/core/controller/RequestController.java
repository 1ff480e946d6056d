// Stands in for the leaderboard library core's base of requests to the leaderboard server: a
// request is answered afterwards on the main thread.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.util.MainThreadHandler;

public abstract class RequestController {
    private final RequestControllerObserver observer;

    protected RequestController(Session session, RequestControllerObserver observer) {
        this.observer = observer;
    }

    // Answers the observer on the main thread after the request returns: the response where the
    // exception is null, the failure otherwise.
    protected void answer(final Exception exception) {
        new MainThreadHandler().post(new Runnable() {
            public void run() {
                if (exception == null) {
                    observer.requestControllerDidReceiveResponse(RequestController.this);
                } else {
                    observer.requestControllerDidFail(RequestController.this, exception);
                }
            }
        });
    }
}
