// Stands in for the leaderboard library core's marker of members that the core itself calls.
package com.scoreloop.client.android.core;

public @interface UsedInternally {
}
