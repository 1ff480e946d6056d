package com.fennebex.innovativeGames.sxarchery30.playModel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * The bow, held at its position. A touch left of it aims it away from the touch and pulls it with
 * a force equal to the distance of the touch, up to MAX_FORCE.
 */
public class Bow {
	// A pull of 100 virtual pixels or more is a full pull.
	private static final float MAX_FORCE = 100.0f;
	private PointF position;
	private Bitmap bitmap;
	// aim in radians: 0 points right, and a positive angle points down as y grows downwards.
	private float angle = 0.0f;
	private float force = 0.0f;

	public Bow(PointF position, Bitmap bitmap) {
		this.position = position;
		this.bitmap = bitmap;
	}

	public PointF getPosition() {
		return position;
	}

	public float getAngle() {
		return angle;
	}

	public float getForce() {
		return force;
	}

	/*
	 * aim from the touch through the bow and pull as far as the touch is from the bow
	 */
	public void rotateAndStretch(float x, float y) {
		float dx = position.x - x;
		float dy = position.y - y;
		angle = (float) Math.atan2(dy, dx);
		force = Math.min((float) Math.hypot(dx, dy), MAX_FORCE);
	}

	/*
	 * release the string once the arrow is shot; the aim is kept.
	 */
	public void resetForNewShoot() {
		force = 0.0f;
	}

	public void draw(Canvas canvas) {
		// The bitmap is centred on the position and turned about it.
		canvas.save();
		canvas.rotate((float) Math.toDegrees(angle), position.x, position.y);
		canvas.drawBitmap(bitmap, position.x - bitmap.getWidth() / 2.0f,
				position.y - bitmap.getHeight() / 2.0f, null);
		canvas.restore();
	}
}
