package com.fennebex.innovativeGames.sxarchery30.playModel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.fennebex.innovativeGames.sxarchery30.playManager.PlayView;

/**
 * The arrow, placed by its tip. Status 1 is ready on the bow, 2 flying and 3 stopped.
 */
public class Arrow {
	// Speed in virtual pixels per frame for each unit of bow force, so a full pull of 100 gives 25.
	private static final float SPEED_PER_FORCE = 0.25f;
	// How far back the bow's force draws the arrow, so a full pull draws it back 30 px.
	private static final float STRETCH_PER_FORCE = 0.3f;
	// A stopped arrow stays shown for 40 frames, 0.8 s at 50 frames a second.
	private static final int STOPPED_FRAMES = 40;

	public Bow bow;
	private PointF position;
	private PointF prePosition = new PointF();
	private Bitmap bitmap;
	private float angle = 0.0f;
	private float preAngle = 0.0f;
	private float speedX = 0.0f;
	private float speedY = 0.0f;
	private int status = 1;
	private int stoppedFrames = 0;

	public Arrow(PointF position, Bitmap bitmap) {
		this.position = position;
		this.bitmap = bitmap;
	}

	public PointF getPosition() {
		return position;
	}

	public PointF getPrePosition() {
		return prePosition;
	}

	public float getPreAngle() {
		return preAngle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		stoppedFrames = 0;
	}

	/*
	 * lay the arrow on the bow at its aim: the tip rests half the arrow's length ahead of the bow
	 * and is drawn back by the stretch.
	 */
	public void positionAccordingBow() {
		angle = bow.getAngle();
		float ahead = bitmap.getWidth() / 2.0f - bow.getForce() * STRETCH_PER_FORCE;
		position.x = bow.getPosition().x + ahead * (float) Math.cos(angle);
		position.y = bow.getPosition().y + ahead * (float) Math.sin(angle);
	}

	/*
	 * set the speed along the aim, growing with the force
	 */
	public void calculateAndSetSpeed(float force) {
		float speed = force * SPEED_PER_FORCE;
		speedX = speed * (float) Math.cos(angle);
		speedY = speed * (float) Math.sin(angle);
	}

	/*
	 * move a flying arrow one frame; bring a stopped one back to the bow after a while
	 */
	public void update() {
		if (status == 2) {
			prePosition.set(position);
			preAngle = angle;
			speedY += PlayView.GRAVITY;
			position.offset(speedX, speedY);
			// turn the arrow along its flight
			setAngle((float) Math.atan2(speedY, speedX));
		} else if (status == 3) {
			stoppedFrames++;
			if (stoppedFrames >= STOPPED_FRAMES) {
				setStatus(1);
				positionAccordingBow();
			}
		}
	}

	public void draw(Canvas canvas) {
		// The bitmap points right with its tip at its right edge, and is turned about the tip.
		canvas.save();
		canvas.rotate((float) Math.toDegrees(angle), position.x, position.y);
		canvas.drawBitmap(bitmap, position.x - bitmap.getWidth(),
				position.y - bitmap.getHeight() / 2.0f, null);
		canvas.restore();
	}
}
