// Stand-in for the leaderboard library's score submit observer (com.scoreloop.client.android.ui).
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
	void onScoreSubmit(int status, Exception error);
}
