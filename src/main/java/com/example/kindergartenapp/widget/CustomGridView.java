/*
 * Grid with the same measuring as MyGridView, so it shows every cell at full height; it adds only
 * constructors.
 */
package com.example.kindergartenapp.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 发帖页面的附图面板：与MyGridView相同，显示所有格子
 */
public class CustomGridView extends MyGridView {

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
