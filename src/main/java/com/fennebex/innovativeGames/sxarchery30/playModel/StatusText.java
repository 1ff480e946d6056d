/*
 * Reads the two labels from resources once, then rebuilds both status strings on each update and
 * draws them at fixed spots. Both texts start empty, so nothing shows until update has run.
 */
package com.fennebex.innovativeGames.sxarchery30.playModel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fennebex.innovativeGames.sxarchery30.R;

/**
 * The arrows left, at the top left, and the score, at the top right of the play area.
 */
public class StatusText {
	private String arrowsLabel;
	private String scoreLabel;
	private String arrowsText = "";
	private String scoreText = "";
	private Paint paint;
	private Paint rightPaint;

	public StatusText(Context context) {
		arrowsLabel = context.getString(R.string.arrows);
		scoreLabel = context.getString(R.string.score);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(24);
		// The copy keeps the white colour and 24 px size and changes only the alignment, so 780 is
		// where the score text ends, not where it starts.
		rightPaint = new Paint(paint);
		rightPaint.setTextAlign(Paint.Align.RIGHT);
	}

	public void update(int arrows, int score) {
		arrowsText = arrowsLabel + ": " + arrows;
		scoreText = scoreLabel + ": " + score;
	}

	public void draw(Canvas canvas) {
		// 36 is the text baseline, so 24 px text sits about 12 px below the top.
		canvas.drawText(arrowsText, 20, 36, paint);
		canvas.drawText(scoreText, 780, 36, rightPaint);
	}
}
