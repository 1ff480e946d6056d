package com.fennebex.innovativeGames.sxarchery30.playManager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fennebex.innovativeGames.sxarchery30.R;
import com.fennebex.innovativeGames.sxarchery30.activity.ArcheryPlayActivity;
import com.fennebex.innovativeGames.sxarchery30.playModel.Arrow;
import com.fennebex.innovativeGames.sxarchery30.playModel.Background;
import com.fennebex.innovativeGames.sxarchery30.playModel.Board;
import com.fennebex.innovativeGames.sxarchery30.playModel.Bow;
import com.fennebex.innovativeGames.sxarchery30.playModel.ScorePlusText;
import com.fennebex.innovativeGames.sxarchery30.playModel.StatusText;

/**
 * Game surface where all positions are in an 800x480 virtual space. Updates and rendering run on
 * PlayThread; touches arrive on the UI thread.
 */
public class PlayView extends SurfaceView implements SurfaceHolder.Callback {

	private static final int ARROWS_NUM = 20;
	private static final int VIRTUAL_WIDTH = 800;
	private static final int VIRTUAL_HEIGHT = 480;
	private static final float ASPECT_RATIO = 5.0f / 3.0f; 
	private Context context;
	private PlayThread thread;
	private Background background;
	private Bow bow;
	private Arrow arrow;
	private Board board;
	private ScorePlusText scorePlusText;
	private StatusText statusText;

	private float canvasScale = 1.0f;
	private float canvasX = 0.0f;
	private float canvasY = 0.0f;

	private SoundPool soundPool;
	private int arrowShootSoundID;
	private int targetHitSoundID;

	private static final int GROUND_Y = 423;
	public static final float GRAVITY = 0.5f;
	private boolean boardShooted = false;
	private int arrowsNum = ARROWS_NUM;
	private int score = 0;
	private boolean isGameOver = false;

	public PlayView(Context context) {
		super(context);
		init(context);
	}

	public PlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/*
	 * initialize the view at the first time
	 */
	private void init(Context context) {
		this.context = context;
		getHolder().addCallback(this);
		thread = new PlayThread(getHolder(), this);
		
		// add lifecycle components
		background = new Background(new PointF(0, 0), BitmapFactory.decodeResource(getResources(),
				R.drawable.play_background));
		bow = new Bow(new PointF(130, 314), BitmapFactory.decodeResource(getResources(),
				R.drawable.bow));
		arrow = new Arrow(new PointF(130, 314), BitmapFactory.decodeResource(getResources(),
				R.drawable.arrow));
		
		// bind arrow to associated bow
		arrow.bow = bow;		
		// The arrow must have its bow set before it can be placed on it.
		arrow.positionAccordingBow();
		
		board = new Board(new PointF(400, 150), BitmapFactory.decodeResource(getResources(),
				R.drawable.target_board));
		statusText = new StatusText(context);
		
		// load sound resources
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
	    arrowShootSoundID = soundPool.load(context, R.raw.arrow_shoot, 1);
	    targetHitSoundID = soundPool.load(context, R.raw.target_hit, 1);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// the thread does not exist so we'll create one.
		if (!thread.isAlive()) { 
			// A finished Java thread cannot be started again, so a fresh PlayThread is created
			// whenever the old one is no longer alive.
			thread = new PlayThread(holder, this);
			thread.setRunning(true);
			thread.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// This is the same mapping as ScaledFrameLayout, but taken from the surface size. canvasY
		// always stays 0.
		float screenAspectRatio = (float) width / height;
		if (screenAspectRatio >= ASPECT_RATIO) {
			canvasScale = height / (float) VIRTUAL_HEIGHT;
			canvasX = (width / canvasScale - VIRTUAL_WIDTH) / 2.0f;
		} else if (screenAspectRatio < ASPECT_RATIO) {
			canvasScale = width / (float) VIRTUAL_WIDTH;
			canvasX = 0.0f;
		}
	}

	/*
	 * update the state of all game objects
	 */
	public synchronized void update() {
		if (!isGameOver) {
			arrow.update();
			// Status 2 is set by onTouchEvent on release, meaning the arrow is flying. Status 1
			// means ready on the bow, and 3 means stopped.
			if (arrow.getStatus() == 2) {	
				PointF arrowPrePos = arrow.getPrePosition();
				PointF arrowCurPos = arrow.getPosition();
				PointF boardPos = board.getPosition();
				float arrowAngle = arrow.getPreAngle();

				// test if arrow shoots into a belt
				if (arrowPrePos.x < boardPos.x && arrowCurPos.x > boardPos.x) {
					// The board's x is crossed between two frames, so y is interpolated along the
					// previous angle. For example, preY 200 at angle 0.1 rad, 10 px short of the
					// board, gives about 201.
					float insideBoardY = arrowPrePos.y + 
							(float) Math.tan(arrowAngle) * (board.getPosition().x - arrowPrePos.x);
					// The board counts as hit over the 120 virtual pixels below its top.
					if (insideBoardY >= boardPos.y && insideBoardY <= boardPos.y + 120) {
						// arrow shoots into board, adjust position to look better
						arrow.setStatus(3);
						// This moves the tip 12 px further along the flight direction so it sits
						// inside the board.
						arrowCurPos.y = insideBoardY + 12 * (float) Math.sin(arrowAngle);
						arrowCurPos.x = boardPos.x + 12 * (float) Math.cos(arrowAngle);
						arrow.setAngle(arrowAngle);

						boardShooted = true;
						int scorePlusValue = board.getBeltNo(insideBoardY) * 10;
						score += scorePlusValue;
						scorePlusText = new ScorePlusText(new PointF(boardPos.x, boardPos.y), "+" + 
								scorePlusValue);
						
						// increase arrow number when score 50 due bonus
						if (scorePlusValue == 50) {
							// A 50 point hit gives one arrow back.
							arrowsNum++;
						}
						
						soundPool.play(targetHitSoundID, 1, 1, 0, 0, 1.5f);
					}
				}

				// The ground is at y 423, and arrows past x 900 count as gone from the scene.
				if (arrowCurPos.x < VIRTUAL_WIDTH + 100 && arrowCurPos.y > GROUND_Y) {
					// if arrow falls on ground before it reaches the right edge, it will 
					// stop moving.
					arrow.setStatus(3);
				} else if (arrowCurPos.x > VIRTUAL_WIDTH + 100 || arrowCurPos.y > GROUND_Y) {
					// arrow leaves the scene, get new arrow or run out or arrows
					if (arrowsNum > 0) {
						// The arrow is reloaded only while arrows remain; otherwise the round
						// ends.
						arrow.setStatus(1);
						arrow.positionAccordingBow();
					}
					else {
						gameOver();	
					}
				}
			} else if (boardShooted && arrow.getStatus() == 1) {
				// The board moves only once the next arrow is ready, not while the arrow that hit
				// it is still shown.
				boardShooted = false;
				// move target board to a random position.
				board.getPosition().x = 400 + (float) Math.random() * 365;	
				board.getPosition().y = 20 + (float) Math.random() * 280;
			} else if (arrowsNum == 0 && arrow.getStatus() == 3) {
				// run out of arrow and newest arrow is stopped;
				gameOver();
			}
			
			statusText.update(arrowsNum, score);
			if (scorePlusText != null && !scorePlusText.complete) {
				scorePlusText.update();
			}
		}
	}

	/*
	 *  run out of arrow, start score activity
	 */
	private void gameOver() {
		// This runs on PlayThread, and the loop stops after the current frame. The view must be
		// hosted by an ArcheryPlayActivity, or the cast fails.
		isGameOver = true;
		thread.setRunning(false);
		ArcheryPlayActivity playActivity = (ArcheryPlayActivity) context;
		playActivity.showScore(score);
	}

	/*
	 * Render current state of game objects.
	 */
	protected void render(Canvas canvas) {
		if (canvas != null) {
			// Everything is scaled and rendered assuming the virutal size of 800 * 480.
			canvas.scale(canvasScale, canvasScale);
			canvas.translate(canvasX, canvasY);
			// Clipping keeps drawing out of the margins around the virtual area. Later draws cover
			// earlier ones.
			Rect r = new Rect(0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
			canvas.clipRect(r);

			background.draw(canvas);
			board.draw(canvas);
			bow.draw(canvas);
			arrow.draw(canvas);
			statusText.draw(canvas);
			if (scorePlusText != null && !scorePlusText.complete) {
				scorePlusText.draw(canvas);
			}
		}
	}
	
	/*
	 * Receive touch event, rotate and stretch bow based on touch
	 */
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		// touched point after mapping to 800*480 rectangle.
			float mouseX = event.getX() / canvasScale - canvasX;
			float mouseY = event.getY() / canvasScale - canvasY;
			int eventAction = event.getAction();

			// Input only matters while an arrow is ready, and touches right of the bow never aim.
			if (arrow.getStatus() == 1) {
				if (mouseX < bow.getPosition().x
						&& (eventAction == MotionEvent.ACTION_DOWN || eventAction == MotionEvent.ACTION_MOVE)) {
					// aim and stretch bow on touch down or move
					bow.rotateAndStretch(mouseX, mouseY);
					arrow.positionAccordingBow();
				} else if ((eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_OUTSIDE)
						&& bow.getForce() > 0) {
					// shoot arrow
					arrow.setStatus(2);	
					// A release with zero force shoots nothing, so a plain tap does not spend an
					// arrow.
					arrow.calculateAndSetSpeed(bow.getForce());
					bow.resetForNewShoot();
					// When this reaches 0, the game ends once this arrow stops or leaves the
					// scene.
					arrowsNum--;
					soundPool.play(arrowShootSoundID, 1, 1, 0, 0, 1.5f);
				}
			}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The surface, and with it the game thread, is gone first; the sounds go with the view.
		super.onDetachedFromWindow();
		soundPool.release();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// to stop the thread
		thread.setRunning(false);
		// join is retried after each interrupt until the thread has ended, so the surface is not
		// torn down mid-draw.
		boolean retry = true;
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}
}
