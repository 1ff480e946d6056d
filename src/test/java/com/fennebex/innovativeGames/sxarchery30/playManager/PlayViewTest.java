/*
 * Checks the archery play screen by opening ArcheryPlayActivity under Robolectric and reading the
 * view's private bow, arrow and board by reflection. The tests feed touches straight to
 * onTouchEvent and advance frames by calling update() themselves. They move the board by changing
 * its position point in place, so they rely on getPosition() returning the board's live point. The
 * arrow's status is 1 before a shot, 2 once the shot is released and 3 once the arrow has stopped.
 * A shot is a press and release left of the bow.
 */
package com.fennebex.innovativeGames.sxarchery30.playManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.fennebex.innovativeGames.sxarchery30.R;
import com.fennebex.innovativeGames.sxarchery30.activity.ArcheryPlayActivity;
import com.fennebex.innovativeGames.sxarchery30.activity.ArcheryScoreActivity;
import com.fennebex.innovativeGames.sxarchery30.playModel.Arrow;
import com.fennebex.innovativeGames.sxarchery30.playModel.Board;
import com.fennebex.innovativeGames.sxarchery30.playModel.Bow;

/**
 * A round played through ArcheryPlayActivity, the bow at (130, 314), and the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayViewTest {
	private ArcheryPlayActivity activity;
	private PlayView view;
	private Bow bow;
	private Arrow arrow;
	private Board board;

	@Before
	public void openPlayScreen() throws Exception {
		activity = Robolectric.buildActivity(ArcheryPlayActivity.class).setup().get();
		view = activity.findViewById(R.id.playScreen);
		bow = field("bow");
		arrow = field("arrow");
		board = field("board");
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) throws Exception {
		Field f = PlayView.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(view);
	}

	/**
	 * Down time and event time are both 0, and the event skips window dispatch, so x and y are
	 * screen pixels that the view maps itself.
	 */
	private void touch(int action, float x, float y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void shoot(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void step(int frames) {
		for (int i = 0; i < frames; i++) {
			view.update();
		}
	}

	/*
	 * a full flat pull, with the board put just ahead of the flying arrow, its middle dy below it
	 */
	private void hit(float dy) {
		shoot(30, 314);
		assertEquals(2, arrow.getStatus());
		step(1);
		// Places the board's point 1 px ahead of the arrow and 60 − dy above it, so the next
		// update runs the arrow into the board.
		board.getPosition().set(arrow.getPosition().x + 1, arrow.getPosition().y - 60 + dy);
		step(1);
		assertEquals(3, arrow.getStatus());
	}

	@Test
	public void playsARoundToTheScoreScreen() {
		hit(0);	// the middle: 50, and an arrow back
		// Draws one frame with the arrow stuck in the board onto an 800 by 480 bitmap; the drawing
		// only has to run without throwing.
		view.render(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		PointF hitBoard = new PointF(board.getPosition().x, board.getPosition().y);
		// The board must not move while the arrow is stuck; once the arrow is back at status 1,
		// the board has a new place.
		while (arrow.getStatus() == 3) {
			assertEquals(hitBoard, board.getPosition());
			step(1);
		}
		assertEquals(1, arrow.getStatus());
		assertNotEquals(hitBoard, board.getPosition());
		// Measured from the belt table's middle at 210, a point 42 above it is 168. That lies
		// between the 165 and 180 samples, which is belt 2 and gives 20, just as the middle's belt
		// 5 gave 50.
		hit(42);	// belt 2: 20
		step(40);
		// out of the way of the rest, shot up at 37 degrees off the right edge
		board.getPosition().y = 1000;
		for (int i = 0; i < 18; i++) {
			// A press at (50, 374) is 80 left of the bow and 60 below it. That is a pull of length
			// 100, the same as the full flat pull from x 30, at atan(60 / 80), about 37 degrees.
			shoot(50, 374);
			step(50);
		}
		// 20 arrows are shot, but the 50 gave one back
		assertFalse(activity.isFinishing());
		// The 21st shot ends the round: the activity starts the score screen with the two hits'
		// sum, 50 + 20 = 70, and finishes.
		shoot(50, 374);
		step(50);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArcheryScoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(50 + 20, next.getIntExtra("com.fennebex.innovativeGames.sxarchery30.SCORE", -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void beltsRunFrom5InTheMiddleTo1AtTheEdges() {
		// The samples are 15 apart from 150 down to the middle at 210 and 12 apart from there to
		// 270. The middle is belt 5, and 270 still counts as belt 1.
		float[] ys = {150, 165, 180, 195, 210, 222, 234, 246, 258, 270};
		int[] belts = {1, 2, 3, 4, 5, 4, 3, 2, 1, 1};
		for (int i = 0; i < ys.length; i++) {
			assertEquals(belts[i], board.getBeltNo(ys[i]));
		}
	}

	@Test
	public void releaseWithoutPullOrTouchRightOfBowShootsNothing() {
		// A release with no press before it leaves the arrow ready.
		touch(MotionEvent.ACTION_UP, 30, 314);
		assertEquals(1, arrow.getStatus());
		// A press at x 200 is right of the bow at 130, so dragging to (250, 400) sets neither
		// force nor angle.
		touch(MotionEvent.ACTION_DOWN, 200, 200);
		touch(MotionEvent.ACTION_MOVE, 250, 400);
		assertEquals(0, bow.getForce(), 0);
		assertEquals(0, bow.getAngle(), 0);
		touch(MotionEvent.ACTION_UP, 250, 400);
		assertEquals(1, arrow.getStatus());
	}

	@Test
	public void touchesMapToTheVirtualSpaceAsDrawnOnAWideScreen() {
		// scale 1.5 and 133 virtual px of margin: the bow is drawn at screen x 395
		view.surfaceChanged(null, 0, 1600, 720);
		// 720 / 480 gives scale 1.5, and 1600 / 1.5 ≈ 1066.7 virtual px leaves about 133.3 on each
		// side of the 800. The bow at (130, 314) is therefore drawn at ((130 + 133.3) × 1.5, 314 ×
		// 1.5) = (395, 471). Screen x 370 maps back to about 113, left of the bow, so the press
		// starts a pull.
		touch(MotionEvent.ACTION_DOWN, 370, 471);
		assertTrue(bow.getForce() > 0);
	}

	@Test
	public void weakShotStopsOnTheGroundBeforeTheBoard() {
		// A press at x 110 is a pull of 20, a fifth of the full pull from x 30; after 30 frames
		// the arrow has stopped below y 423 and short of x 400.
		shoot(110, 314);
		step(30);
		assertEquals(3, arrow.getStatus());
		assertTrue(arrow.getPosition().y > 423 && arrow.getPosition().x < 400);
	}
}
