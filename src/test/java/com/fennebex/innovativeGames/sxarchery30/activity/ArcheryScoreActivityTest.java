/*
 * Exercises the score screen under Robolectric. A helper seeds the saved best score and opens the
 * screen with a given new score. The tests then check the shown scores and where each button
 * leads. They also check the submit flow through its progress dialog to the result overlay, the
 * reward toast for a high score, and the back dialog's three choices.
 */
package com.fennebex.innovativeGames.sxarchery30.activity;

import static com.fennebex.innovativeGames.sxarchery30.activity.ArcheryStartActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennebex.innovativeGames.sxarchery30.R;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArcheryScoreActivityTest {

	/**
	 * The best score is written to the preferences before the activity is built, so the screen
	 * reads it when it is created.
	 */
	private static ActivityController<ArcheryScoreActivity> open(int newScore, int bestScore) {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(ArcheryScoreActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt("bestScore", bestScore).commit();
		Intent intent = new Intent(context, ArcheryScoreActivity.class)
				.putExtra("com.fennebex.innovativeGames.sxarchery30.SCORE", newScore);
		return Robolectric.buildActivity(ArcheryScoreActivity.class, intent).setup();
	}

	private static String text(ArcheryScoreActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String nextStarted(ArcheryScoreActivity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsScoresAndKeepsTheBetterAsBest() {
		// 640 against a saved 300: both are shown as given, and 640 becomes the new best.
		ActivityController<ArcheryScoreActivity> first = open(640, 300);
		assertEquals("640", text(first.get(), R.id.new_score_value));
		assertEquals("300", text(first.get(), R.id.best_score_value));
		// The first instance is paused and stopped before the second is built, as a device would
		// leave it.
		first.pause().stop();

		// A lower 200 must leave the best at 640, and a third instance must still read 640, so the
		// best is kept across instances.
		ActivityController<ArcheryScoreActivity> second = Robolectric.buildActivity(ArcheryScoreActivity.class,
				first.getIntent().putExtra("com.fennebex.innovativeGames.sxarchery30.SCORE", 200)).setup();
		assertEquals("640", text(second.get(), R.id.best_score_value));
		second.pause().stop();
		assertEquals("640", text(Robolectric.buildActivity(ArcheryScoreActivity.class, second.getIntent())
				.setup().get(), R.id.best_score_value));
	}

	@Test
	public void buttonsOpenTheirScreens() {
		ArcheryScoreActivity activity = open(10, 0).get();
		click(activity, R.string.highscore_button);
		assertEquals(LeaderboardsScreenActivity.class.getName(), nextStarted(activity));
		// Only play again and main menu are checked for finishing, not the leaderboard button.
		click(activity, R.string.play_again_button);
		assertEquals(ArcheryPlayActivity.class.getName(), nextStarted(activity));
		assertTrue(activity.isFinishing());

		// A fresh screen is opened because the previous one is already finishing.
		activity = open(10, 0).get();
		click(activity, R.string.mainmenu_button);
		assertEquals(ArcheryStartActivity.class.getName(), nextStarted(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void submitSendsTheBetterScoreAndOpensTheResult() {
		// With a new 120 and a best of 300, the submitted and shown score is 300, the better one.
		ArcheryScoreActivity activity = open(120, 300).get();
		click(activity, R.string.submitscore_button);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// Running the main looper's pending work completes the submit, which closes the progress
		// dialog and starts the overlay.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowResultOverlayActivity.class.getName(), result.getComponent().getClassName());
		ShowResultOverlayActivity overlay = Robolectric.buildActivity(ShowResultOverlayActivity.class, result)
				.setup().get();
		ViewGroup content = (ViewGroup) overlay.findViewById(android.R.id.content);
		// The overlay's first content child is expected to show the submitted score.
		assertEquals("300", ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void scoreSavesItsMomentAndShowsTheReward() {
		// 3500 is expected to earn the kiip_scored_2000 reward toast, while 999 shows no toast at
		// all.
		ArcheryScoreActivity activity = open(3500, 0).get();
		assertEquals(activity.getString(R.string.kiip_scored_2000), ShadowToast.getTextOfLatestToast());

		// Cleared so the second check cannot see the first toast.
		ShadowToast.reset();
		open(999, 0);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Presses back, clicks one button of the dialog that appears, and idles the looper so the
	 * click's effects land before the checks.
	 */
	private static AlertDialog pressBackThen(ArcheryScoreActivity activity, int button) {
		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void backAsksBeforeLeaving() {
		ArcheryScoreActivity activity = open(10, 0).get();
		// Negative closes the dialog and keeps the screen open.
		assertFalse(pressBackThen(activity, AlertDialog.BUTTON_NEGATIVE).isShowing());
		assertFalse(activity.isFinishing());

		pressBackThen(activity, AlertDialog.BUTTON_NEUTRAL);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Only the part before the query is compared, so any search terms are left out.
		assertEquals("market://search", market.getData().toString().split("\\?")[0]);
		assertFalse(activity.isFinishing());

		// Only the positive button finishes the screen.
		pressBackThen(activity, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
