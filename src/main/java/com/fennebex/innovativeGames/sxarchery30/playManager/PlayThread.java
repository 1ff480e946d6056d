package com.fennebex.innovativeGames.sxarchery30.playManager;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/*
 * This class implements a loop that executes update and rendering code of the playView.
 */
public class PlayThread extends Thread {
	private volatile boolean running;
	private SurfaceHolder surfaceHolder;
	private PlayView playView;

	private static final int MAX_FPS = 50;	// number of frames per second
	/**
	 * 1000 / 50 gives a 20 ms frame budget.
	 */
	private static final int FRAME_PERIOD = 1000 / MAX_FPS;	// desired frame period.
	private static final int MAX_FRAME_SKIPS = 5;

	public PlayThread(SurfaceHolder holder, PlayView view) {
		surfaceHolder = holder;
		playView = view;
	}

	public void setRunning(boolean run) {
		running = run;
	}
	
	@Override
	public void run() {
		Canvas canvas;
		// The loop ends only after setRunning(false), and the frame in progress finishes first.
		while (running) {
			canvas = null;
			try {
				// try locking the canvas for exclusive pixel editing on the surface
				canvas = surfaceHolder.lockCanvas();	

				// lockCanvas may return null. In that case render draws nothing, but update still
				// runs. The sleep below happens while the holder's lock is held.
				synchronized (surfaceHolder) {
					long beginTime = System.currentTimeMillis();	// init time before components were updated.
					int framesSkipped = 0;	// resset number of frames skipped
					playView.update();	// update the components
					playView.render(canvas);	// render the components.

					// the time it took for the updating and rendering
					long timeDiff = System.currentTimeMillis() - beginTime;
					// calculate the sleep value by subtracting the time spent from the frame period.
					int sleepTime = (int) (FRAME_PERIOD - timeDiff);

					if (sleepTime > 0) {
						// ahh!, good we're still on time. Go ahead and sleep for a bit...
						try {
							// pauses the current thread for sleepTime in milliseconds.
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {
						}
					}
					
					// a negative sleep time means updating and rendering went over the desired
					// frame period, so catch up by updating without rendering, at most
					// MAX_FRAME_SKIPS times.
					while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
						// update method was called without rendering.
						playView.update();	// update without rendering
						// For example, a 65 ms frame gives a sleepTime of -45. That yields three
						// extra updates (-25, -5, then 15), capped at MAX_FRAME_SKIPS.
						sleepTime += FRAME_PERIOD;	
						// add frame period to check if any are left to skip.
						framesSkipped++;	// increase frame skip counter.
					}
				}
			} finally {
				// only a canvas that was actually locked needs to be posted.
				if (canvas != null) {
					// If we're successfully able to get the canvas and render something with it, 
					// unlocked the canvas to let rendering take place.
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
