/*
 * Lays children side by side, each as wide as the group, and shows one at a time by scrolling
 * horizontally. A horizontal drag past the touch slop is intercepted from the children, the
 * content follows the finger, and on release it snaps to the next, previous or same screen by a
 * quarter-width rule. setToScreen clamps the index, jumps there and updates the optional
 * GroupLocation indicator.
 */
package com.ixrirel.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 子视图横向并排，每个占一屏；横向拖动后停在上一屏或下一屏
 */
public class DragableViewGroup extends ViewGroup {
	private int mCurScreen;
	private GroupLocation mLocation;
	private float mDownX, mLastX;
	private boolean mDragging;
	private final int mTouchSlop;

	public DragableViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setLocation(GroupLocation location) {
		mLocation = location;
	}

	public void setToScreen(int whichScreen) {
		// Clamps into 0..childCount-1: with 3 children, 5 becomes 2 and -1 becomes 0. With no
		// children min gives -1 and max lifts it to 0.
		mCurScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Jumps straight to the target offset with no animation.
		scrollTo(mCurScreen * getWidth(), 0);
		if (mLocation != null) {
			mLocation.setIndex(mCurScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the group's own specs, so it is measured the same size as the group.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Reapplies the scroll after layout so a width change keeps the current screen aligned; at
		// width 1080, screen 2 sits at scrollX 2160.
		scrollTo(mCurScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = mLastX = ev.getX();
			mDragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
		}
		// Once this returns true, the child gets ACTION_CANCEL and the rest of the gesture goes to
		// onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger right makes the delta negative and scrolls toward the previous
			// screen; no bounds are applied, so the content can pass the edges until release.
			scrollBy((int) (mLastX - ev.getX()), 0);
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dx = ev.getX() - mDownX;
			// At width 1080 the threshold is 270: dx -300 goes to the next screen, dx 200 stays
			// put, and ACTION_CANCEL snaps by the same rule.
			if (dx < -getWidth() / 4f) {
				setToScreen(mCurScreen + 1);
			} else if (dx > getWidth() / 4f) {
				setToScreen(mCurScreen - 1);
			} else {
				setToScreen(mCurScreen);
			}
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
