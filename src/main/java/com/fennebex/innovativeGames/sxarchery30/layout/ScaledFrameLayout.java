/*
 * Frame layout whose children work in a fixed 800x480 virtual space scaled onto the landscape
 * screen. The constructor computes a uniform scale and a horizontal centering offset once, from
 * display metrics. dispatchDraw applies both to the canvas, and dispatchTouchEvent inverts them so
 * children receive virtual coordinates.
 */
package com.fennebex.innovativeGames.sxarchery30.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class ScaledFrameLayout extends FrameLayout
{
	private float scale = 1.0f;
	private float offsetX = 0.0f;
	private float offsetY = 0.0f;
	
	public ScaledFrameLayout(Context context)
	{
		this(context, null);
	}
	
	public ScaledFrameLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	private static final float ASPECT_RATIO = 5.0f / 3.0f;
	private static final int VIRTUAL_WIDTH = 800;
	private static final int VIRTUAL_HEIGHT = 480;

	public ScaledFrameLayout(Context context, AttributeSet attrs, int defaultStyle)
	{
		super(context, attrs, defaultStyle);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		int screenWidth;
		int screenHeight;
		// Width and height are swapped when needed so the larger side is always treated as the
		// width, whatever the current rotation.
		if (displayMetrics.widthPixels > displayMetrics.heightPixels)
		{
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
		}
		else
		{
			screenWidth = displayMetrics.heightPixels;
			screenHeight = displayMetrics.widthPixels;
		}

		float screenAspectRatio = (float) screenWidth / screenHeight;
		// Wide screens fit the height and centre horizontally; for example, 1280x720 gives scale
		// 1.5 and offsetX (853.3 - 800) / 2 = 26.7. Narrower screens such as 1024x768 fit the
		// width at scale 1.28 with no offset, so the content sits at the top.
		if (screenAspectRatio >= ASPECT_RATIO)
		{
			scale = screenHeight / (float)VIRTUAL_HEIGHT;
			offsetX = (screenWidth / scale - VIRTUAL_WIDTH) / 2.0f;
		}
		else if (screenAspectRatio < ASPECT_RATIO)
		{
			scale = screenWidth / (float)VIRTUAL_WIDTH;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		//reset the location of motion pointer.
		float newX = event.getX() / scale - offsetX;
		// This inverts the draw mapping screen = (virtual + offset) * scale.
		float newY = event.getY() / scale - offsetY;
		event.setLocation(newX, newY);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void dispatchDraw(Canvas canvas)
	{
		// Draw everything scaled down, using the virtual dimensions.
		canvas.save();
		canvas.scale(scale, scale);
		// The translate comes after the scale, so the offset is in virtual units.
		canvas.translate(offsetX, offsetY);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
}
