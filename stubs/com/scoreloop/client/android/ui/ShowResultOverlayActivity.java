// Stand-in for the leaderboard library's result overlay: shows the last score submitted.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

public class ShowResultOverlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Double> scores = ScoreloopManagerSingleton.get().getScores();
		TextView view = new TextView(this);
		if (!scores.isEmpty()) {
			view.setText(String.valueOf(Math.round(scores.get(scores.size() - 1))));
		}
		setContentView(view);
	}
}
