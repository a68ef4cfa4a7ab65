package com.example.slidelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向排列的多屏布局，每屏一个屏宽；横向滑动切换到相邻的屏
 */
public class SlideLayout extends ViewGroup {
	private Scroller scroller;
	private int currentScreen = 0;
	private int touchSlop;
	private float downX;
	private float lastX;
	private boolean dragging;

	public SlideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is forced to exactly the layout's own size, one screen per child.
		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i sits at x = i * width, so screen n shows at scrollX = n * width.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// On a size change the scroll is reset, which keeps the current screen aligned.
		if (changed) {
			scrollTo(currentScreen * width, 0);
		}
	}

	/**
	 * 切换到第whichScreen屏
	 * @param whichScreen 从0开始
	 * @param immediate true时直接跳过去，false时滑过去
	 */
	public void snapToScreen(int whichScreen, boolean immediate) {
		// Clamped to 0..childCount-1. With no children this still gives 0.
		currentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int dx = currentScreen * getWidth() - getScrollX();
		// Stops any running slide so two animations never both drive scrollX.
		scroller.abortAnimation();
		if (immediate) {
			scrollTo(currentScreen * getWidth(), 0);
		} else {
			// The duration equals the distance: a 480 px slide takes 480 ms.
			scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
			postOnAnimation(scrollStep);
		}
	}

	// 每一帧滑动一步，直到滑到目标屏
	private Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			// Reposts itself each frame until the scroller reports it is finished.
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The gesture is taken from the children only after the horizontal travel passes the
			// touch slop, so taps still reach them.
			if (Math.abs(event.getX() - downX) > touchSlop) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The content follows the finger: a move to the right lowers scrollX.
			scrollBy((int) (lastX - event.getX()), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 滑过四分之一屏宽就切换到相邻的屏，否则回到原屏
			float dx = event.getX() - downX;
			// Uses integer division. With a width of 480, a swipe more than 120 px to the left
			// moves to the next screen.
			if (dx < -getWidth() / 4) {
				snapToScreen(currentScreen + 1, false);
			} else if (dx > getWidth() / 4) {
				snapToScreen(currentScreen - 1, false);
			} else {
				snapToScreen(currentScreen, false);
			}
			dragging = false;
			break;
		}
		// Always consumes the event so the rest of the gesture arrives here.
		return true;
	}
}
