/*
 * Square 3x3 grid of dots that the user joins by dragging. A touch down clears the old pattern and
 * wrong mode; each move or release adds a dot whose hit circle the finger is inside, each dot at
 * most once. On release a non-empty pattern goes to the listener as a copy, and onDraw links the
 * chosen dots in order, in red when wrong mode is set.
 */
package com.way.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixrirel.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势图案，手指划过的点依次选中
 */
public class LockPatternView extends View {
	private final List<Cell> mPattern = new ArrayList<Cell>();
	private final Drawable mNormal, mSelected, mWrong;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mWrongMode;
	private OnPatternListener mListener;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mNormal = context.getResources().getDrawable(R.drawable.gesture_pattern_item_bg);
		mSelected = context.getResources().getDrawable(R.drawable.gesture_pattern_selected);
		mWrong = context.getResources().getDrawable(R.drawable.gesture_pattern_selected_wrong);
		mLinePaint.setStrokeWidth(8);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	public void setWrongMode(boolean wrong) {
		mWrongMode = wrong;
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		mWrongMode = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the smaller of the two offered sizes so the view is square and cells from the
		// width fit the height too.
		int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		setMeasuredDimension(size, size);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			addCellAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			addCellAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			addCellAt(event.getX(), event.getY());
			// A gesture that hits no dot reports nothing.
			if (mListener != null && !mPattern.isEmpty()) {
				// A copy, so the listener can keep it after clearPattern empties mPattern.
				mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
			}
			return true;
		}
		// Other actions, ACTION_CANCEL included, return false and leave the pattern as it is.
		return false;
	}

	// 落在某点的圆内则选中该点
	private void addCellAt(float x, float y) {
		float cellSize = getWidth() / 3f;
		// At width 900 each cell is 300, so touch (450, 620) lands at column 1, row 2; the cast
		// cuts toward zero, so small negative coordinates also give 0.
		int column = (int) (x / cellSize), row = (int) (y / cellSize);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return;
		}
		float dx = x - (column + 0.5f) * cellSize, dy = y - (row + 0.5f) * cellSize;
		Cell cell = new Cell(row, column);
		// The hit radius is a third of a cell: at 300, touch (450, 620) is 130 from the dot at
		// (450, 750), so 16900 > 10000 and nothing is added. Dots crossed between two touch points
		// are not added.
		if (dx * dx + dy * dy <= cellSize * cellSize / 9 && !mPattern.contains(cell)) {
			mPattern.add(cell);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellSize = getWidth() / 3f;
		// Dots are drawn at the same radius as the hit test, so the drawn circle is the area that
		// selects.
		int radius = (int) (cellSize / 3);
		mLinePaint.setColor(mWrongMode ? Color.RED : Color.rgb(0x33, 0x99, 0xff));
		// Lines go first so the dots paint over their ends.
		for (int i = 1; i < mPattern.size(); i++) {
			Cell a = mPattern.get(i - 1), b = mPattern.get(i);
			canvas.drawLine((a.column + 0.5f) * cellSize, (a.row + 0.5f) * cellSize,
					(b.column + 0.5f) * cellSize, (b.row + 0.5f) * cellSize, mLinePaint);
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				Drawable d = mPattern.contains(new Cell(row, column)) ? (mWrongMode ? mWrong
						: mSelected) : mNormal;
				int cx = (int) ((column + 0.5f) * cellSize), cy = (int) ((row + 0.5f) * cellSize);
				d.setBounds(cx - radius, cy - radius, cx + radius, cy + radius);
				d.draw(canvas);
			}
		}
	}

	public static class Cell {
		/**
		 * Read directly by LockPatternUtils to build the stored index string.
		 */
		final int row, column;

		public Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
		}

		@Override
		public int hashCode() {
			// Gives 0..8 for grid cells, in step with equals.
			return row * 3 + column;
		}
	}

	public interface OnPatternListener {
		void onPatternDetected(List<Cell> pattern);
	}
}
