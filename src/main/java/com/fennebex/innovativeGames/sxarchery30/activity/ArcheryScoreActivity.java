/*
 * Shows the end-of-round screen: it reads the new score from the launching intent and the best
 * score from private preferences, and saves a Kiip moment for scores of 1000 and up. Layout
 * buttons lead to replay, the main menu, the leaderboard or score submission. Submission makes
 * this activity the Scoreloop observer and shows a progress dialog, which onScoreSubmit dismisses
 * before it opens the result overlay. The stored best is written only in onStop.
 */
package com.fennebex.innovativeGames.sxarchery30.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fennebex.innovativeGames.sxarchery30.R;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

public class ArcheryScoreActivity extends BaseActivity implements
		OnScoreSubmitObserver {
	/**
	 * Score of the round just played, taken from the intent extra; it is compared with bestScore
	 * both for submission and for the save in onStop.
	 */
	private int newScore;
	/**
	 * Best score as stored before this round; it keeps that old value for the activity's lifetime
	 * even when newScore beats it.
	 */
	private int bestScore;
	private ProgressDialog progress;
	public static final String PREFS_NAME = "MyPrefsFile";

	@Override
	protected void onStart() {
		super.onStart();
		String flumyrryId = getString(R.string.flumyrry_id);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.score_screen);

		//retrieve data from intent and update UI
		newScore = getIntent().getExtras().getInt(
				"com.fennebex.innovativeGames.sxarchery30.SCORE");
		TextView newScoreValue = (TextView) findViewById(R.id.new_score_value);
		newScoreValue.setText(String.valueOf(newScore));

		// Read best score
		SharedPreferences scorePref = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);
		// Defaults to 0 when no best score has been saved yet, so any positive first score counts
		// as better.
		bestScore = scorePref.getInt("bestScore", 0);
		TextView bestScoreValue = (TextView) findViewById(R.id.best_score_value);
		bestScoreValue.setText(String.valueOf(bestScore));

		// record moment in case user made great score
		String momentID = "";
		// Picks at most one moment by score band; for example 1500 falls in 1000 to 1999 and uses
		// kiip_scored_1000, while anything below 1000 leaves momentID empty.
		if (newScore >= 1000 && newScore < 2000) {
			momentID = getString(R.string.kiip_scored_1000);
		} else if (newScore >= 2000 && newScore < 5000) {
			momentID = getString(R.string.kiip_scored_2000);
		} else if (newScore >= 5000 && newScore < 10000) {
			momentID = getString(R.string.kiip_scored_5000);
		} else if (newScore >= 10000 && newScore < 20000) {
			momentID = getString(R.string.kiip_scored_10000);
		} else if (newScore >= 20000 && newScore < 50000) {
			momentID = getString(R.string.kiip_scored_20000);
		} else if (newScore >= 50000 && newScore < 100000) {
			momentID = getString(R.string.kiip_scored_50000);
		} else if (newScore >= 100000) {
			momentID = getString(R.string.kiip_scored_100000);
		}

		// An empty id means no band matched, so no moment is saved.
		if (!momentID.equals("")) {
			Kiip.getInstance().saveMoment(momentID, new Kiip.Callback() {
				@Override
				public void onFailed(Kiip kiip, Exception exception) {
				}

				@Override
				public void onFinished(Kiip kiip, Poptart reward) {
					// Handle reward
					onPoptart(reward);
				}
			});
		}

	}

	public void playAgainGame(View v) {
		Intent archeryIntent = new Intent(ArcheryScoreActivity.this,
				ArcheryPlayActivity.class);
		startActivity(archeryIntent);
		finish();
	}

	public void submitScore(View v) {
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
		// Submits the larger of the two; for example, a best of 3000 and a new score of 2500
		// submits 3000.
		double scoreToBeSubmit = bestScore;
		if (newScore > bestScore) {
			scoreToBeSubmit = newScore;
		}
		ScoreloopManagerSingleton.get().onGamePlayEnded(scoreToBeSubmit, null);
		progress = ProgressDialog.show(this, getString(R.string.submitting_score), 
				getString(R.string.please_wait), false);
	}

	public void onScoreSubmit(int status, Exception error) {
		// Status and error are not inspected, so the overlay activity opens after every submission
		// callback.
		progress.dismiss();
		Intent myIntent = new Intent(this, ShowResultOverlayActivity.class);
		startActivity(myIntent);
	}

	public void showHighScore(View v) {
		Intent myIntent = new Intent(this, LeaderboardsScreenActivity.class);
		startActivity(myIntent);
	}

	public void showMainMenu(View v) {
		Intent intent = new Intent(ArcheryScoreActivity.this,
				ArcheryStartActivity.class);
		startActivity(intent);
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before Eclair the framework does not route Back to onBackPressed, so the first press
		// (repeat count 0) is handed to it here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onBackPressed() {
		// The confirm dialog can't be cancelled: the neutral button searches the store, the
		// positive button finishes this activity and the negative button only closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.alert_message))
				.setCancelable(false)
				.setNeutralButton(R.string.more_games, new MarketListener(this))
				.setPositiveButton(R.string.quit,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								ArcheryScoreActivity.this.finish();
							}
						}).setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// if new score is better, update best score
		if (newScore > bestScore) {
			SharedPreferences scorePref = getSharedPreferences(PREFS_NAME,
					MODE_PRIVATE);
			SharedPreferences.Editor editor = scorePref.edit();
			editor.putInt("bestScore", newScore);
			editor.commit();
		}
	}
}
