package com.fennebex.innovativeGames.sxarchery30.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fennebex.innovativeGames.sxarchery30.R;

/**
 * Hosts the PlayView for one round, full screen without a title.
 */
public class ArcheryPlayActivity extends BaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.play_screen);
	}

	/*
	 * Called by PlayView from PlayThread when the arrows run out: shows the score screen in place
	 * of this one.
	 */
	public void showScore(int score) {
		Intent scoreIntent = new Intent(ArcheryPlayActivity.this,
				ArcheryScoreActivity.class);
		scoreIntent.putExtra("com.fennebex.innovativeGames.sxarchery30.SCORE", score);
		startActivity(scoreIntent);
		finish();
	}
}
