/*
 * A LinearLayout subclass that only supplies the attribute-set constructor used for XML inflation,
 * adding no behaviour of its own.
 */
package com.norsarix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 商品列表子控件
 */
public class ItemGoodsView extends LinearLayout {

	public ItemGoodsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
