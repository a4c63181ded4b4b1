/*
 * Lets the list sit inside a scroll container: onMeasure always hands ListView an AT_MOST height
 * big enough for every row, so the list measures its full height instead of one row's height.
 */
package com.norsarix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ScrollView中使用的ListView，测量出全部子项的高度
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec packs the mode into the top two bits of an int, so Integer.MAX_VALUE >> 2 is
		// the largest size that still fits; AT_MOST with that size lets ListView add up all of its
		// children.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
