// Stand-in for the reward network's reward (me.kiip.sdk): a plain notice naming the moment.
package me.kiip.sdk;

import android.content.Context;
import android.widget.Toast;

public class Poptart {
	private final String momentId;

	Poptart(String momentId) {
		this.momentId = momentId;
	}

	public void show(Context context) {
		Toast.makeText(context, momentId, Toast.LENGTH_LONG).show();
	}
}
