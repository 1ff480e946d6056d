package com.fennebex.innovativeGames.sxarchery30.playModel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * The "+N" shown at the board after a hit. It rises for a short while and is then complete.
 */
public class ScorePlusText {
	// 30 frames, 0.6 s at 50 frames a second, rising 1 px each.
	private static final int SHOWN_FRAMES = 30;
	public boolean complete = false;
	private PointF position;
	private String text;
	private Paint paint;
	private int frames = 0;

	public ScorePlusText(PointF position, String text) {
		this.position = position;
		this.text = text;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.YELLOW);
		paint.setTextSize(28);
		paint.setFakeBoldText(true);
	}

	public void update() {
		position.y -= 1;
		frames++;
		if (frames >= SHOWN_FRAMES) {
			complete = true;
		}
	}

	public void draw(Canvas canvas) {
		canvas.drawText(text, position.x, position.y, paint);
	}
}
