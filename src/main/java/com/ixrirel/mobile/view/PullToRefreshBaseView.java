/*
 * Vertical layout with a header above a refreshable view the subclass supplies; the header hides
 * behind a negative top margin equal to its measured height. When isReadyForPull holds and the
 * finger moves down past the touch slop, touches are intercepted and the header shows by half the
 * finger distance. Releasing with the whole header showing and a listener set enters the
 * refreshing state and calls onRefresh; the owner must then call onRefreshComplete, which hides
 * the header and allows pulling again.
 */
package com.ixrirel.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrirel.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新：可刷新视图在顶部时向下拖动，松开时超过头部高度则刷新
 */
public abstract class PullToRefreshBaseView<T extends View> extends LinearLayout {
	private final View mHeader;
	private final TextView mHeaderText, mUpdatedAt;
	private final View mHeaderImage;
	private final ProgressBar mProgress;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private int mHeaderHeight;
	private float mDownY;
	private boolean mPulling, mRefreshing;
	private OnRefreshListener mOnRefreshListener;

	public PullToRefreshBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// attachToRoot false still builds the header's LayoutParams from this LinearLayout, which
		// setHeaderOffset casts them to.
		mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_view,
				this, false);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mHeaderImage = mHeader.findViewById(R.id.pull_to_refresh_image);
		mProgress = (ProgressBar) mHeader.findViewById(R.id.pull_to_refresh_progress);
		mUpdatedAt = (TextView) mHeader.findViewById(R.id.pull_to_refresh_updated_at);
		addView(mHeader);
		// Measured once, with no size limit, to learn its natural height before any layout; later
		// changes to its content do not update mHeaderHeight.
		mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeader.getMeasuredHeight();
		setHeaderOffset(0);
		// Called from this superclass constructor, so a subclass's own instance fields are not yet
		// set when its createRefreshableView runs.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	// 可刷新视图已在最顶部
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mProgress.setVisibility(View.GONE);
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
		// Stamps the finish time as yyyy-MM-dd HH:mm into the header's updated-at text.
		mUpdatedAt.setText(getContext().getString(R.string.pull_to_refresh_refreshing_date,
				new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())));
		setHeaderOffset(0);
	}

	// 头部露出的高度
	private void setHeaderOffset(int visible) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		// With a 60 px header: 0 gives margin -60 (hidden), 30 gives -30 (half shown), 60 gives 0
		// (fully shown).
		lp.topMargin = visible - mHeaderHeight;
		mHeader.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, every touch passes to the child and no new pull can start.
		if (mRefreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
			mPulling = true;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mPulling) {
			// Outside a pull, the default LinearLayout handling applies.
			return super.onTouchEvent(ev);
		}
		// Half the finger distance, never negative: a 150 px drag gives 75, past a 60 px header,
		// so the release label shows; an upward drag gives 0.
		int pulled = (int) Math.max(0, (ev.getY() - mDownY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderOffset(pulled);
			mHeaderText.setText(pulled >= mHeaderHeight ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			// Without a listener, even a full pull just hides the header again.
			if (pulled >= mHeaderHeight && mOnRefreshListener != null) {
				mRefreshing = true;
				setHeaderOffset(mHeaderHeight);
				mHeaderImage.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
				mOnRefreshListener.onRefresh();
			} else {
				setHeaderOffset(0);
			}
			return true;
		}
		// Any other action during a pull is consumed.
		return true;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
