package com.fennebex.innovativeGames.sxarchery30.playModel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * The scenery behind the play, drawn with its top left corner at its position.
 */
public class Background {
	private PointF position;
	private Bitmap bitmap;

	public Background(PointF position, Bitmap bitmap) {
		this.position = position;
		this.bitmap = bitmap;
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, position.x, position.y, null);
	}
}
