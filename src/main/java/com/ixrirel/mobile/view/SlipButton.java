/*
 * Toggle switch that draws the on or off background with a round knob at the left when off and the
 * right when on. A touch ending in ACTION_UP flips the state through performClick, and setCheck
 * calls the listener only when the state really changes, programmatic calls included. Its size is
 * fixed to the on image's own size.
 */
package com.ixrirel.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixrirel.mobile.R;

/**
 * 开关按钮，点击切换开关状态
 */
public class SlipButton extends View {
	private boolean mChecked;
	private OnChangedListener mListener;
	private final Drawable mOn, mOff, mCircle;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mOn = context.getResources().getDrawable(R.drawable.personal_more_on_normal);
		mOff = context.getResources().getDrawable(R.drawable.personal_more_off_normal);
		mCircle = context.getResources().getDrawable(R.drawable.personal_more_push_circle);
		setClickable(true);
	}

	// 状态改变时才通知监听
	public void setCheck(boolean isChecked) {
		if (mChecked != isChecked) {
			mChecked = isChecked;
			invalidate();
			if (mListener != null) {
				mListener.OnChanged(mChecked);
			}
		}
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Claims every event so it receives the ACTION_UP; sliding does not move the knob, only
		// the release matters.
		return true;
	}

	@Override
	public boolean performClick() {
		// Fires any click listener and the accessibility event before the state flips.
		super.performClick();
		setCheck(!mChecked);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's specs and always takes the on image's own size.
		setMeasuredDimension(mOn.getIntrinsicWidth(), mOn.getIntrinsicHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable bg = mChecked ? mOn : mOff;
		bg.setBounds(0, 0, getWidth(), getHeight());
		bg.draw(canvas);
		int size = getHeight();
		// The knob is a square as tall as the view: at 100 x 40 it spans 60..100 when checked and
		// 0..40 when not.
		int left = mChecked ? getWidth() - size : 0;
		mCircle.setBounds(left, 0, left + size, size);
		mCircle.draw(canvas);
	}

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}
}
