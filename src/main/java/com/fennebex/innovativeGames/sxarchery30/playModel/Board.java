package com.fennebex.innovativeGames.sxarchery30.playModel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * The target board, placed by its top left corner. It is hit over the 120 px below its top, in
 * five belts on either side of the middle.
 */
public class Board {
	private static final float HEIGHT = 120.0f;
	// Each belt is 12 px deep: 5 within 12 px of the middle, down to 1 from 48 px to the edges.
	private static final float BELT_DEPTH = 12.0f;
	private PointF position;
	private Bitmap bitmap;

	public Board(PointF position, Bitmap bitmap) {
		this.position = position;
		this.bitmap = bitmap;
	}

	public PointF getPosition() {
		return position;
	}

	/*
	 * belt hit at y, 5 in the middle down to 1 at the edges
	 */
	public int getBeltNo(float y) {
		float fromMiddle = Math.abs(y - (position.y + HEIGHT / 2));
		// At exactly 60 px, the edge itself, the division gives 5 and so belt 0; it counts as 1.
		return Math.max(1, 5 - (int) (fromMiddle / BELT_DEPTH));
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, position.x, position.y, null);
	}
}
