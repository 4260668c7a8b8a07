/*
 * Reveals an overlay of one fill colour as a growing circle. startFromLocation takes the circle's
 * centre and reports STATE_FILL_STARTED. It then animates the radius from 0 to the distance of the
 * farthest corner over 400 ms, redrawing on each frame. When the animation ends, the state becomes
 * STATE_FINISHED and the whole view is painted. Before any start nothing is drawn. Touches that
 * reach this view are consumed, and a press also calls the listener's onTouchReveal.
 */
package multimedia.videoaudio.cutter.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An overlay filled with one colour, revealed as a circle that grows from a given point. It tells
 * its listener of each state change and of a touch on it.
 */
public class FabRevealBackgroundView extends View {
	public static final int STATE_NOT_STARTED = 0;
	public static final int STATE_FILL_STARTED = 1;
	public static final int STATE_FINISHED = 2;

	public interface OnStateChangeListener {
		void onStateChange(int state);

		void onTouchReveal();
	}

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnStateChangeListener listener;
	private int state = STATE_NOT_STARTED;
	/**
	 * The centre is used directly as coordinates within this view when drawing.
	 */
	private int centerX, centerY;
	private float radius;

	public FabRevealBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFillPaintColor(int color) {
		fillPaint.setColor(color);
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		this.listener = listener;
	}

	/** Grows the circle from location {x, y} until it covers the view. */
	public void startFromLocation(int[] location) {
		centerX = location[0];
		centerY = location[1];
		changeState(STATE_FILL_STARTED);
		// The end radius reaches the farthest corner, so the circle ends up covering the whole
		// view. For a 1080 by 1920 view with centre (900, 1700), the larger distances are 900 and
		// 1700, and hypot gives about 1923.5. The view's size is read here, so it has to be laid
		// out already.
		ValueAnimator animator = ValueAnimator.ofFloat(0, (float) Math.hypot(Math.max(centerX, getWidth() - centerX), Math.max(centerY, getHeight() - centerY)));
		animator.setDuration(400);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				radius = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Only at the end does the state switch to a full rectangle. This covers the whole
				// view exactly, whatever the final radius was.
				changeState(STATE_FINISHED);
			}
		});
		animator.start();
	}

	private void changeState(int newState) {
		state = newState;
		invalidate();
		// The listener is optional, so state changes still redraw without one.
		if (listener != null) {
			listener.onStateChange(newState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press notifies the listener, once per gesture. Returning true for every action
		// keeps the gesture here, away from the views beneath.
		if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
			listener.onTouchReveal();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// STATE_NOT_STARTED falls through both branches and draws nothing.
		if (state == STATE_FINISHED) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
		} else if (state == STATE_FILL_STARTED) {
			canvas.drawCircle(centerX, centerY, radius, fillPaint);
		}
	}
}
