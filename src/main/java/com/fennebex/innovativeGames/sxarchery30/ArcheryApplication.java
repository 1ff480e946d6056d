/*
 * Sets up the Scoreloop and Kiip SDKs once when the process starts, registers the Kiip instance so
 * activities can reach it through Kiip.getInstance(), and tears Scoreloop down on terminate.
 */
package com.fennebex.innovativeGames.sxarchery30;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import me.kiip.sdk.Kiip;

public class ArcheryApplication extends Application {
	
	@Override
	public void onCreate() 
	{	
	    super.onCreate();
	    
	    ScoreloopManagerSingleton.init(this, getString(R.string.scoreloop_secret));
	    Kiip kiip = Kiip.init(this, getString(R.string.kiip_key), getString(R.string.kiip_secret));
	    Kiip.setInstance(kiip);
	}

	@Override
	public void onTerminate() 
	{	
		super.onTerminate();
	
		ScoreloopManagerSingleton.destroy();		
	}
}
