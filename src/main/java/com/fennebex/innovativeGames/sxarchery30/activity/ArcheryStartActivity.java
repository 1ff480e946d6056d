package com.fennebex.innovativeGames.sxarchery30.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fennebex.innovativeGames.sxarchery30.R;

/**
 * Main menu: starts a round or shows the instructions in place of the menu.
 */
public class ArcheryStartActivity extends BaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.start_screen);
	}

	public void playGame(View v) {
		Intent archeryIntent = new Intent(ArcheryStartActivity.this,
				ArcheryPlayActivity.class);
		startActivity(archeryIntent);
		// The score screen opens a new main menu, so this one is not kept behind the round.
		finish();
	}

	public void showInstructions(View v) {
		setContentView(R.layout.instruction_screen);
	}

	public void showStartScreen(View v) {
		setContentView(R.layout.start_screen);
	}
}
