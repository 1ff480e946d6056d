/*
 * Tests the main menu under Robolectric by finding buttons through their shown strings. The click
 * helper is shared with the score screen test.
 */
package com.fennebex.innovativeGames.sxarchery30.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.fennebex.innovativeGames.sxarchery30.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArcheryStartActivityTest {

	/** The views of the current screen that show the given string. */
	static ArrayList<View> shown(Activity activity, int stringId) {
		ArrayList<View> views = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches case-insensitively on views whose text contains the string,
		// so more than one view can match.
		activity.getWindow().getDecorView().findViewsWithText(views,
				activity.getString(stringId), View.FIND_VIEWS_WITH_TEXT);
		return views;
	}

	/**
	 * Clicks the first matching Button; if none matches, it fails with an error naming the string.
	 */
	static void click(Activity activity, int stringId) {
		for (View view : shown(activity, stringId)) {
			if (view instanceof Button) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + activity.getString(stringId));
	}

	@Test
	public void mainMenuShowsAndLeavesInstructionsAndOpensRound() {
		ArcheryStartActivity menu = Robolectric.buildActivity(ArcheryStartActivity.class).setup().get();

		// The instructions replace the menu layout within the same activity, and back restores it,
		// so the menu text counts as shown again.
		click(menu, R.string.instruction_button);
		assertEquals(1, shown(menu, R.string.instruction_detail).size());
		click(menu, R.string.back_button);
		assertTrue(shown(menu, R.string.instruction_detail).isEmpty());
		assertEquals(1, shown(menu, R.string.app_short_details).size());

		click(menu, R.string.play_button);
		assertEquals(ArcheryPlayActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
