// Stand-in for the leaderboard library's manager singleton (com.scoreloop.client.android.ui),
// which this project cannot have: it holds the one ScoreloopManager of the process.
package com.scoreloop.client.android.ui;

import android.content.Context;

public final class ScoreloopManagerSingleton {
	private static ScoreloopManager manager;

	private ScoreloopManagerSingleton() {
	}

	public static void init(Context context, String secret) {
		manager = new ScoreloopManager();
	}

	public static ScoreloopManager get() {
		if (manager == null) {
			throw new IllegalStateException("ScoreloopManagerSingleton.init was not called");
		}
		return manager;
	}

	public static void destroy() {
		manager = null;
	}
}
