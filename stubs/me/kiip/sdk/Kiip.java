// Stand-in for the reward network's client (me.kiip.sdk), which this project cannot have: a saved
// moment is answered afterwards on the main thread with a Poptart for that moment.
package me.kiip.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Kiip {
	public interface Callback {
		void onFailed(Kiip kiip, Exception exception);

		void onFinished(Kiip kiip, Poptart reward);
	}

	private static Kiip instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private Kiip() {
	}

	public static Kiip init(Context context, String key, String secret) {
		return new Kiip();
	}

	public static void setInstance(Kiip kiip) {
		instance = kiip;
	}

	public static Kiip getInstance() {
		return instance;
	}

	public void saveMoment(final String momentId, final Callback callback) {
		handler.post(new Runnable() {
			public void run() {
				callback.onFinished(Kiip.this, new Poptart(momentId));
			}
		});
	}
}
