/*
 * Row of dot images, one per page, where the dot at the current index shows the selected image and
 * the rest the normal one. init must run first to set the images and build the dots;
 * DragableViewGroup.setToScreen calls setIndex to keep the dots in step with the pages.
 */
package com.ixrirel.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 广告位置指示点，一页一个点，当前页为选中图
 */
public class GroupLocation extends LinearLayout {
	private int mIndex;
	private int mSelectedRes, mNormalRes;

	public GroupLocation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(int count, int selectedRes, int normalRes) {
		mSelectedRes = selectedRes;
		mNormalRes = normalRes;
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(getContext());
			// Padding is in raw pixels, not density-scaled units.
			point.setPadding(4, 0, 4, 0);
			addView(point);
		}
		setIndex(0);
	}

	public int getIndex() {
		return mIndex;
	}

	// 下一个点，最后一个之后回到第一个
	public void showNext() {
		// With 3 dots, index 2 wraps to 0; with no dots the index stays 0.
		setIndex(mIndex + 1 < getChildCount() ? mIndex + 1 : 0);
	}

	/**
	 * An index outside 0..count-1 is stored, but no dot shows as selected.
	 */
	void setIndex(int index) {
		mIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == index ? mSelectedRes
					: mNormalRes);
		}
	}
}
