package com.fennebex.innovativeGames.sxarchery30.activity;

import android.app.Activity;

import me.kiip.sdk.Poptart;

/**
 * Base of the game's screens: shows the rewards that Kiip hands back for a saved moment.
 */
public class BaseActivity extends Activity {

	protected void onPoptart(Poptart poptart) {
		poptart.show(this);
	}
}
