// Stands in for the leaderboard library core's observer of a request to the leaderboard server.
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {
    void requestControllerDidReceiveResponse(RequestController requestController);

    void requestControllerDidFail(RequestController requestController, Exception exception);
}
