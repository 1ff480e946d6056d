// Stand-in for the leaderboard library's manager and its server, which this project cannot have:
// it keeps the scores submitted in this process and answers the observer afterwards on the main
// thread.
package com.scoreloop.client.android.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ScoreloopManager {
	static final int STATUS_SUCCESS_SCORE = 1;

	private final List<Double> scores = new ArrayList<Double>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnScoreSubmitObserver observer;

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	public void onGamePlayEnded(Double score, Integer mode) {
		scores.add(score);
		final OnScoreSubmitObserver submitObserver = observer;
		handler.post(new Runnable() {
			public void run() {
				if (submitObserver != null) {
					submitObserver.onScoreSubmit(STATUS_SUCCESS_SCORE, null);
				}
			}
		});
	}

	List<Double> getScores() {
		return scores;
	}
}
