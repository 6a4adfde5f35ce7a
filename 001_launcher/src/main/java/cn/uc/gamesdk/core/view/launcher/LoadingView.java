/*
 * Draws a row of equal-size frames side by side and, every 200 ms, shifts which frame sits in each
 * slot, so the first frame walks along the others. setFrames installs the frames and starts a
 * Runnable that reposts itself on the view's handler; stop removes it. onMeasure, onDraw and
 * getFrameAt all read the same frames array and step counter.
 */
package cn.uc.gamesdk.core.view.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 加载动画：一排等大的帧，第一帧（亮）沿其余帧（暗）依次移动，直到stop
 */
public class LoadingView extends View {
	private static final long FRAME_DELAY = 200;

	private final int frameWidth;
	private final int frameHeight;
	private Drawable[] frames = new Drawable[0];
	private int step = 0;
	private boolean running = false;

	private final Runnable advance = new Runnable() {
		@Override
		public void run() {
			// Math.max keeps the divisor at least 1, so an empty frame array never divides by zero
			// and step stays 0.
			step = (step + 1) % Math.max(frames.length, 1);
			invalidate();
			// Reposting itself keeps the animation running until stop calls removeCallbacks.
			postDelayed(this, FRAME_DELAY);
		}
	};

	public LoadingView(Context context, int width, int height) {
		super(context);
		this.frameWidth = width;
		this.frameHeight = height;
	}

	public void setFrames(Drawable[] frames) {
		this.frames = frames;
		step = 0;
		requestLayout();
		// The running flag keeps a second setFrames call from posting a second advance, which
		// would advance step twice per delay.
		if (!running) {
			running = true;
			postDelayed(advance, FRAME_DELAY);
		}
	}

	public void stop() {
		running = false;
		removeCallbacks(advance);
	}

	/**第slot个位置当前显示的帧*/
	Drawable getFrameAt(int slot) {
		int n = frames.length;
		// frames must not be empty. Example: with 4 frames and step 1, slot 0 shows frames[3] and
		// slot 1 shows frames[0]. The added n and second modulo keep the index non-negative,
		// because Java's % can return a negative result.
		return frames[((slot - step) % n + n) % n];
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is one frame per slot, so 3 frames of 40 px measure 120 px wide; the parent's
		// measure specs are not consulted.
		setMeasuredDimension(frameWidth * frames.length, frameHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int slot = 0; slot < frames.length; slot++) {
			Drawable frame = getFrameAt(slot);
			if (frame != null) {
				frame.setBounds(slot * frameWidth, 0, (slot + 1) * frameWidth, frameHeight);
				frame.draw(canvas);
			}
		}
	}
}
