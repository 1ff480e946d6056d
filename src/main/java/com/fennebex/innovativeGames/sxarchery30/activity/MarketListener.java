/*
 * Dialog button listener that opens a store search through an ACTION_VIEW intent on a market: URI,
 * started from the score activity it holds.
 */
package com.fennebex.innovativeGames.sxarchery30.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketListener implements DialogInterface.OnClickListener {

	final ArcheryScoreActivity activity;

	MarketListener(ArcheryScoreActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		Uri uri = Uri.parse("market://search?q=pub:Sample Studio");
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(marketIntent);
	}
}
